/*
 * Wallpaper service that returns a new PanoramaEngine for each engine request, taking everything
 * else from ReloadingWallpaperService.
 */
package com.oblatia.wallpapers.fx.panorama.app;

import android.service.wallpaper.WallpaperService;

import unnamed.ReloadingWallpaperService;

public class LibWallpaperService extends ReloadingWallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new PanoramaEngine(this);
    }
}
