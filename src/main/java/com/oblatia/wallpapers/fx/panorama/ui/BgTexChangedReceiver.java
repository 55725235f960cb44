/*
 * A broadcast receiver that brings the settings screen's background entry up to date after its
 * stored value changes.
 */
package com.oblatia.wallpapers.fx.panorama.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The background picture was changed outside the screen: the entry reads its stored value again
 * and is refreshed.
 */
final class BgTexChangedReceiver extends BroadcastReceiver {
    final SettingsActivity owner;

    BgTexChangedReceiver(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The stored value is reloaded first, so the refresh below highlights against the new
        // value.
        owner.prefBgTex.restoreValue();
        owner.refreshTask.run();
    }
}
