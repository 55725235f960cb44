/*
 * Texture sizes from 64 to 4096, each step doubling, with the pixel value kept in a field.
 */
package unnamed;

public enum TextureSize {
    Q64(64),
    Q128(128),
    Q256(256),
    Q512(512),
    Q1024(1024),
    Q2048(2048),
    Q4096(4096);

    public final int pixels;

    TextureSize(int pixels) {
        this.pixels = pixels;
    }
}
