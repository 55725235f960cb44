/*
 * Writes the renderer's current frame rate into the preview screen's fps label and makes the label
 * visible.
 */
package com.oblatia.wallpapers.base;

import android.view.View;

import java.util.Locale;

/**
 * Shows the renderer's frame rate in the preview screen's fps label on each tick.
 */
final class FrameTickListener implements Runnable {
    final WallpaperTestActivity activity;

    FrameTickListener(WallpaperTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WallpaperRenderer renderer = activity.renderer;
        // With no renderer the tick leaves the label unchanged; Locale.US keeps the decimal point
        // a dot, e.g. "59.9 fps".
        if (renderer != null) {
            activity.tvFps.setText(String.format(Locale.US, "%.1f fps", renderer.getFps()));
            activity.tvFps.setVisibility(View.VISIBLE);
        }
    }
}
