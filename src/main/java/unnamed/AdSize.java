package unnamed;

@Deprecated
public final class AdSize {

  /**
   * banner size (320x50)
   */
  public static final AdSize BANNER = new AdSize(320, 50);
  /**
   * full banner size (468x60)
   */
  public static final AdSize FULL_BANNER = new AdSize(468, 60);
  /**
   * medium rectangle banner size (300x250)
   */
  public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
  /**
   * leaderboard banner size (728x90)
   */
  public static final AdSize LEADERBOARD = new AdSize(728, 90);
  /**
   * wide skyscraper banner size (160x600)
   */
  public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);
  /**
   * width -1, height -2
   */
  public static final AdSize ADAPTIVE = new AdSize(-1, -2);
  
  private final AdDimensions size;
  
  private AdSize(final int width, final int height) {
    this(new AdDimensions(width, height));
  }

  public AdSize(final AdDimensions size) {
    this.size = size;
  }
  
  /**
   * Gets the height.
   * @return The height.
   */
  public final int getHeight() {
    return size.getHeight();
  }
  
  /**
   * Gets the width.
   * @return The width.
   */
  public final int getWidth() {
    return size.getWidth();
  }
  
  @Override
  public final boolean equals(final Object obj) {
    // Two sizes are equal when their dimensions are equal, so new AdSize(dims) can equal a preset.
    return (obj instanceof AdSize) && size.equals(((AdSize) obj).size);
  }
  
  @Override
  public final int hashCode() {
    return size.hashCode();
  }
  
  @Override
  public final String toString() {
    return size.toString();
  }
}
