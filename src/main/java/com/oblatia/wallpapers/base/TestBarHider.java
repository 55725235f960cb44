/*
 * Sets the full-screen preview's decor view to low profile with the navigation bar hidden.
 */
package com.oblatia.wallpapers.base;

import android.view.View;

/**
 * Hides the system bars over the full-screen preview (again after the user brought them back).
 */
final class TestBarHider implements Runnable {
    final WallpaperTestActivity activity;

    TestBarHider(WallpaperTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Replaces the whole flag set instead of adding to it, so any other system UI flags are
        // cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
