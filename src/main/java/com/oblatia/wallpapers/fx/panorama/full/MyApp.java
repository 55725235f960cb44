package com.oblatia.wallpapers.fx.panorama.full;

import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.fx.panorama.ui.WallpaperActivity;

import unnamed.AppBase;
import unnamed.AppGlobals;
import unnamed.PanoramaSettingsActivity;
import unnamed.PanoramaWallpaper;
import unnamed.LicenseKeyProvider;
import unnamed.ReloadingWallpaperService;
import unnamed.TokenProvider;
import unnamed.WallpaperTestActivity;

/**
 * Application subclass that wires the panorama implementations into AppGlobals once base
 * initialization has run.
 */
public class MyApp extends App {

    @Override
    protected final void markInitialized() {
        // Base initialization runs first so the registrations below apply on top of it.
        super.markInitialized();

        AppGlobals.registerInstance(AppBase.class, new PanoramaWallpaper());

        // Requests resolved through AppGlobals for the base classes now yield these subclasses
        // instead.
        AppGlobals.registerReplacement(PanoramaSettingsActivity.class, MySettings.class);
        AppGlobals.registerReplacement(WallpaperTestActivity.class, WallpaperActivity.class);
        AppGlobals.registerReplacement(ReloadingWallpaperService.class, MyWallpaper.class);
        AppGlobals.registerInstance(TokenProvider.class, new LicenseKeyProvider());
    }
}
