package android.app.wallpaper;

/**
 * Host fix: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the SDK 35
 * framework lacks, so WallpaperManager (and with it WallpaperService's engine attach) fails with
 * NoClassDefFoundError. The empty class lets the shadow load; nothing uses it.
 */
public class WallpaperDescription {
}
