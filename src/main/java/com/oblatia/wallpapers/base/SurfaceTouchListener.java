/*
 * Forwards every touch on the preview surface to the renderer the preview screen holds.
 */
package com.oblatia.wallpapers.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the preview surface's touches to the renderer, as the wallpaper engine does.
 */
final class SurfaceTouchListener implements View.OnTouchListener {
    final WallpaperTestActivity activity;

    SurfaceTouchListener(WallpaperTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        WallpaperRenderer renderer = activity.renderer;
        if (renderer != null) {
            renderer.dispatchTouch(event);
        }
        // Returns true even without a renderer, so the view keeps getting the rest of the gesture.
        return true;
    }
}
