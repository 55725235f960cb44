/*
 * isSameAs combines three checks, so a subclass opts in by overriding supportsReload and
 * isSameTexture. With the base versions both returning false, isSameAs always answers false.
 */
package unnamed;

/**
 * Base wallpaper model; static defaults give no default wallpaper and always update.
 */
public abstract class WallpaperOption extends BaseModel {
    public boolean isRenderingPreview = false;

    /**
     * The same wallpaper needs no swap: same kind, reloadable in place, and showing the same
     * texture.
     */
    public boolean isSameAs(WallpaperOption wallpaper) {
        // Uses getClass equality rather than instanceof, so a subclass never matches its parent or
        // a sibling.
        return wallpaper != null && wallpaper.getClass() == getClass() && supportsReload() && isSameTexture(wallpaper);
    }

    public boolean supportsReload() {
        return false;
    }

    public boolean isSameTexture(WallpaperOption other) {
        return false;
    }

    public static WallpaperOption getDefault() {
        return null;
    }

    public static void prepare() {
    }

    public static void dispose() {
    }

    /**
     * Subclasses cannot override static methods, so this value comes from the declared type.
     */
    public static RenderMode getRenderMode() {
        return RenderMode.Always;
    }

    public boolean isCustomizable() {
        return false;
    }
}
