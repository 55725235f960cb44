/*
 * Reads limits already held in BitmapConfig.textureLimits and queries no GL state, so those limits
 * must be filled first.
 */
package unnamed;

/**
 * Texture size limits of this device (see BitmapConfig).
 */
public final class GlUtils {
	/**
	 * The larger (height) limit for high-resolution textures, else the width limit.
	 */
	public static int getMaxTextureSize(boolean highRes) {
		TextureSizes limits = BitmapConfig.textureLimits;
		return (highRes ? limits.heightLimit : limits.widthLimit).pixels;
	}
}
