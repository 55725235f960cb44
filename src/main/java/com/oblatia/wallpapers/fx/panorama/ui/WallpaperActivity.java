/*
 * Test activity that MyApp registers as the replacement for WallpaperTestActivity; it supplies a
 * panorama renderer and points its settings link at whatever class ExFactory resolves for
 * SettingsActivity.
 */
package com.oblatia.wallpapers.fx.panorama.ui;

import android.view.View;

import com.oblatia.wallpapers.base.WallpaperRenderer;
import com.oblatia.wallpapers.base.WallpaperTestActivity;
import com.oblatia.wallpapers.fx.panorama.app.PanoramaRenderer;
import com.oblatia.wallpapers.fx.panorama.app.PanoramaSettings;

import unnamed.ExFactory;

public class WallpaperActivity extends WallpaperTestActivity {
    PanoramaSettings wallpaperState = new PanoramaSettings();

    @Override
    protected final WallpaperRenderer createRenderer() {
        return new PanoramaRenderer(false , true);
    }

    @Override
    protected final String getRendererName() {
        return "";
    }

    @Override
    protected final Class getSettingsClass() {
        // Resolved through ExFactory, so this returns MySettings when MyApp has registered it.
        return ExFactory.resolveClass(SettingsActivity.class);
    }

    /**
     * Every view id falls through to the default branch, so all clicks end up handled by the base
     * class.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            default:
                break;
        }
        super.onClick(v);
    }
}
