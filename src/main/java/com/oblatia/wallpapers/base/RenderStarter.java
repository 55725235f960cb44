/*
 * Reuses the preview screen's per-frame hook to make its rendering decision once.
 */
package com.oblatia.wallpapers.base;

/**
 * Run a moment after resume: leaves continuous rendering unless the renderer asked for it.
 */
final class RenderStarter implements Runnable {
    final WallpaperTestActivity activity;

    RenderStarter(WallpaperTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Passes result 0, the same hook a finished frame calls.
        activity.onFrameRendered(0);
    }
}
