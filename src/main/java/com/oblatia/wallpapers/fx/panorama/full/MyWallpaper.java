package com.oblatia.wallpapers.fx.panorama.full;

import unnamed.PanoramaWallpaperService;

/**
 * Subclass registered in MyApp as the replacement for ReloadingWallpaperService.
 */
public class MyWallpaper extends PanoramaWallpaperService {
}
