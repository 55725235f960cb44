/*
 * Fills in the AppBase hooks for this wallpaper. Names and version come from resources and the
 * package manager, storage is the PanoramaSettings instance, and each session comes from
 * RendererConfig.create().
 */
package unnamed;

import android.content.pm.PackageManager;

import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.fx.panorama.R;
import com.oblatia.wallpapers.fx.panorama.app.PanoramaSettings;
import com.oblatia.wallpapers.fx.panorama.themes.RendererConfig;

/**
 * The panorama wallpaper's AppBase: its settings store, its session model (RendererConfig) and the
 * action of the reload broadcast.
 */
public final class PanoramaWallpaper extends AppBase {

    @Override
    public boolean isDebug() {
        return App.get().debug;
    }

    @Override
    public boolean isOptOut() {
        return false;
    }

    @Override
    public String getAppName() {
        return ExFactory.getString(R.string.app_name);
    }

    @Override
    public String getVersionName() {
        try {
            return ExFactory.getPackageManager().getPackageInfo(ExFactory.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty name, not null, when the package cannot be found.
            return "";
        }
    }

    /**
     * The package of the full (upgrade) edition; this app owns it only when it is that edition.
     */
    @Override
    public String getPackageName2() {
        return ExFactory.getString(R.string.upgrade_package);
    }

    /**
     * Also the action of the broadcast that makes running renderers reload their settings.
     */
    @Override
    public String getTrackingId() {
        // Built from the package name, so a package x.y gives x.y.cfg_reload and each app's
        // broadcast is distinct.
        return ExFactory.getPackageName() + ".cfg_reload";
    }

    @Override
    public PreferenceStore getStorage() {
        return PanoramaSettings.getInstance();
    }

    @Override
    public WallpaperOption createSession(boolean remote) {
        // The remote flag is ignored; every call returns RendererConfig.create()'s result.
        return RendererConfig.create();
    }
}
