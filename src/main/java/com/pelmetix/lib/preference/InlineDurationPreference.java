package com.pelmetix.lib.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmetix.lib.controls.StepsSeekBar;
import com.pelmetix.lib.controls.StepPoints;
import com.pelmetix.lib.utils.AttributeReader;

/**
 * A slider preference whose values are shown as durations, optionally snapping to the steps given
 * in the "points" attribute.
 */
public class InlineDurationPreference extends InlineSliderPreference {
	
	private StepPoints points;
	private DurationFormatter formatter = new DurationFormatter();

	public InlineDurationPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			final String pointsStr = AttributeReader.a(context, attrs).c("points");
			if (pointsStr != null) points = StepPoints.a(pointsStr);
		}
	}

	@Override
	protected final void configureSeekBar(StepsSeekBar seekBar) {
		// Without points the base class sets up the slider's range.
		if (points == null) {
			super.configureSeekBar(seekBar);
		} else {
			seekBar.a(points);
		}
	}

	@Override
	protected final String formatValue(int progress) {
		return formatter.a(progress, false);
	}

}
