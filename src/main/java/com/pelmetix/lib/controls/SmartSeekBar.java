/*
 * SeekBar that maps its raw progress to a value from minValue to maxValue in multiples of step.
 * The scale is linear, or in power-of-two mode progress p stands for 2^(p+1) - 2 steps. It
 * registers itself as the base listener and forwards every callback to the listener given to
 * setOnSeekBarChangeListener. The progress it reports is the mapped value, clamped to the range.
 */
package com.pelmetix.lib.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * <p> SmartSeekBar is a wrapper class for standard
 * {@linkplain android.widget.SeekBar} which maps progress to a value range with a step,
 * on a linear or power-of-two scale </p>
 */
@Deprecated
public class SmartSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnSeekBarChangeListener externalListener; // external

    private int mode = SeekMode.LINEAR;
    private int step, minValue, maxValue, currentValue;

    public SmartSeekBar(Context context) {
        super(context);
        initialize();
    }

    public SmartSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SmartSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        currentValue = 0;
        minValue = 0;
        maxValue = 99;
        step = 1;

        float maxProgress = (maxValue - minValue) / (float) step;
        // Max is the number of steps: linear gives (99 - 0) / 1 = 99, and power-of-two gives
        // ceil(log2(99 + 2)) - 1 = 7 - 1 = 6.
        super.setMax(mode == SeekMode.POWER_OF_TWO ? (int) Math.ceil(log2(maxProgress + 2.0f)) - 1 : (int)
                Math.ceil(maxProgress));
        float position = (currentValue - minValue) / (float) step;
        // Inverse of the mapping in onProgressChanged; the +2 here undoes the -2 there.
        int progress = mode == SeekMode.POWER_OF_TWO ? (int) Math.round(log2(position + 2.0f)) - 1 : (int)
                Math.round(position);
        if (super.getProgress() != progress) super.setProgress(progress);
        // Set through super because the override only stores the external listener.
        super.setOnSeekBarChangeListener(this);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Stores the caller's listener; the base bar keeps calling this class, which forwards.
        externalListener = l;
    }

    @Deprecated
    @Override
    public void setMax(int d) {
        super.setMax(d);
    }

    @Deprecated
    @Override
    public void setProgress(int d) {
        super.setProgress(d);
    }

    @Deprecated
    @Override
    public int getMax() {
        return super.getMax();
    }

    @Deprecated
    @Override
    public int getProgress() {
        return super.getProgress();
    }

    private static double log2(double N) {
        return (Math.log(N) / Math.log(2));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float progressStep = mode == SeekMode.POWER_OF_TWO ?
                (float) Math.pow(2, progress + 1) - 2.0f
                : (float) progress;
        // For example, power-of-two with progress 3, step 1 and min 0 gives 2^4 - 2 = 14, so the
        // value is 14.
        int value = minValue + (Math.round(progressStep * step));
        // Only user moves update currentValue; a change made in code forwards the previous value.
        if (fromUser) currentValue = value;
        if (currentValue < minValue) currentValue = minValue;
        if (currentValue > maxValue) currentValue = maxValue;
        // The forwarded progress is the clamped value, not the bar's raw position.
        progress = currentValue;
        if (externalListener != null)
            externalListener.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (externalListener != null) externalListener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (externalListener != null) externalListener.onStopTrackingTouch(seekBar);
    }
}
