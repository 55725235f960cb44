/*
 * Immutable pair of width and height texture limits.
 */
package unnamed;

public final class TextureSizes {
    public final TextureSize widthLimit;
    public final TextureSize heightLimit;

    /**
     * Ignores the byte argument and only delegates to the private two-argument constructor.
     */
    TextureSizes(TextureSize widthLimit, TextureSize heightLimit, byte unused) {
        this(widthLimit, heightLimit);
    }

    private TextureSizes(TextureSize widthLimit, TextureSize heightLimit) {
        this.widthLimit = widthLimit;
        this.heightLimit = heightLimit;
    }
}
