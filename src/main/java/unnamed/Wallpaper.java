package unnamed;

/**
 * Base wallpaper model; static defaults give no default wallpaper and always update.
 */
public abstract class Wallpaper extends BaseModel {
    public boolean isRenderingPreview = false;

    public abstract boolean canReplace(Wallpaper wallpaper);

    public static Wallpaper getDefault() {
        return null;
    }

    public static void initialize() {
    }

    /**
     * Subclasses cannot override static methods, so this value comes from the declared type.
     */
    public static UpdatePolicy getUpdatePolicy() {
        return UpdatePolicy.Always;
    }

    public boolean isCustomizable() {
        return false;
    }
}
