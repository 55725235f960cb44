/*
 * Chooses a device tier and texture size limits once, at class load, from the screen size, and
 * logs the pixel budget derived from the heap limit.
 */
package unnamed;

import android.graphics.Point;

public final class BitmapConfig {
    public static TextureSizes textureLimits;
    public static DeviceTier deviceTier;
    /**
     * One twentieth of the maximum heap; for example, a 256 MiB heap gives 13,421,772, which the
     * log line shows as about 12.8M.
     */
    private static int maxPixels = (int) (Runtime.getRuntime().maxMemory() / 4L / 5L);

    static {
		TinyLog.logDebugFormatted("maxBitmapPixels = %sM", (maxPixels / (1024 * 1024.0)));
        Point scrSize = ScreenUtils.getScreenSize();
        // Both dimensions must be under a tier's bound. A 720x1280 screen fails the first two
        // tests and lands in Normal.
        if (scrSize.x < 800 && scrSize.y < 800) {
            deviceTier = DeviceTier.Low;
            textureLimits = new TextureSizes(TextureSize.Q512, TextureSize.Q512, (byte) 0);
		} else if (scrSize.x < 1024 && scrSize.y < 1024) {
            deviceTier = DeviceTier.Medium;
            textureLimits = new TextureSizes(TextureSize.Q1024, TextureSize.Q1024, (byte) 0);
		} else if (scrSize.x < 2048 && scrSize.y < 2048) {
            deviceTier = DeviceTier.Normal;
            textureLimits = new TextureSizes(TextureSize.Q1024, TextureSize.Q2048, (byte) 0);
        } else {
            deviceTier = DeviceTier.High;
            textureLimits = new TextureSizes(TextureSize.Q1024, TextureSize.Q4096, (byte) 0);
        }
    }
}
