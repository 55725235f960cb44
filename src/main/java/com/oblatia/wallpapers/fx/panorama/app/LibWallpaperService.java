package com.oblatia.wallpapers.fx.panorama.app;

import android.service.wallpaper.WallpaperService;

import com.oblatia.wallpapers.base.HbWallpaperService;

public class LibWallpaperService extends HbWallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Each wallpaper engine gets its own PanoramaEngine bound to this service.
        return new PanoramaEngine(this);
    }
}
