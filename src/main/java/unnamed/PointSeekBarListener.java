/*
 * Internal listener of a PointSeekBar. It records each new progress, converts it to a value
 * through the bar's segments, and passes that value in place of the progress to the caller's
 * listener, if one is set. Touch start and stop events are forwarded unchanged.
 */
package unnamed;

import android.widget.SeekBar;

final class PointSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PointSeekBar seekBar;

    PointSeekBarListener(PointSeekBar pointSeekBar) {
        this.seekBar = pointSeekBar;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fields are updated before forwarding, so getValue inside the caller's callback
        // already returns the new value.
        this.seekBar.progress = progress;
        this.seekBar.value = this.seekBar.valueForProgress(progress);
        if (this.seekBar.userListener != null) {
            this.seekBar.userListener.onProgressChanged(seekBar, this.seekBar.value, fromUser);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.seekBar.userListener != null) {
            this.seekBar.userListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.seekBar.userListener != null) {
            this.seekBar.userListener.onStopTrackingTouch(seekBar);
        }
    }
}
