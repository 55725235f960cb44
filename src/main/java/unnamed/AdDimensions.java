/*
 * An immutable size pair with value equality, usable as a map key.
 */
package unnamed;

/**
 * A width and height pair in dp (AdSize); two pairs are equal when both values are.
 */
public final class AdDimensions {
  private final int width;
  private final int height;

  public AdDimensions(final int width, final int height) {
    this.width = width;
    this.height = height;
  }

  public final int getWidth() {
    return width;
  }

  public final int getHeight() {
    return height;
  }

  @Override
  public final boolean equals(final Object obj) {
    return (obj instanceof AdDimensions) && width == ((AdDimensions) obj).width && height == ((AdDimensions) obj).height;
  }

  @Override
  public final int hashCode() {
    // Consistent with equals: 320x50 hashes to 320*31+50 = 9970.
    return width * 31 + height;
  }

  @Override
  public final String toString() {
    // Prints the width, "x" and the height, for example "320x50".
    return width + "x" + height;
  }
}
