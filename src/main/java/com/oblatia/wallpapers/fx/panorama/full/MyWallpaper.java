/*
 * Wallpaper service subclass that MyApp registers as the replacement for
 * ReloadingWallpaperService.
 */
package com.oblatia.wallpapers.fx.panorama.full;

import com.oblatia.wallpapers.fx.panorama.app.LibWallpaperService;

public class MyWallpaper extends LibWallpaperService {
}
