/*
 * A runnable that recomputes the background entry's highlight from its current value; run it after
 * every value change.
 */
package com.oblatia.wallpapers.fx.panorama.ui;

/**
 * Refreshes the background picture entry: its summary is highlighted while the chosen value is
 * no single picture file (an album, or a file that is gone).
 */
final class BgTexRefresher implements Runnable {
    final SettingsActivity owner;

    BgTexRefresher(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.prefBgTex.setSummaryHighlighted(owner.prefBgTex.isMissing());
    }
}
