package com.oblatia.wallpapers.fx.panorama.full;

import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.base.WallpaperTestActivity;
import com.oblatia.wallpapers.fx.panorama.ui.SettingsActivity;
import com.oblatia.wallpapers.fx.panorama.ui.WallpaperActivity;

import unnamed.AppBase;
import unnamed.ExFactory;
import unnamed.PanoramaWallpaper;
import unnamed.LicenseKeyProvider;
import unnamed.ReloadingWallpaperService;
import unnamed.TokenProvider;

/**
 * Application subclass that wires the panorama implementations into ExFactory once base
 * initialization has run.
 */
public class MyApp extends App {

    @Override
    public final void markInitialized() {
        // Base initialization runs first so the registrations below apply on top of it.
        super.markInitialized();

        ExFactory.registerInstance(AppBase.class, new PanoramaWallpaper());

        // Requests resolved through ExFactory for the base classes now yield these subclasses
        // instead.
        ExFactory.registerReplacement(SettingsActivity.class, MySettings.class);
        ExFactory.registerReplacement(WallpaperTestActivity.class, WallpaperActivity.class);
        ExFactory.registerReplacement(ReloadingWallpaperService.class, MyWallpaper.class);
        ExFactory.registerInstance(TokenProvider.class, new LicenseKeyProvider());
    }
}
