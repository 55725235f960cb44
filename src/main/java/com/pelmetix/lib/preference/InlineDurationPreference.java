package com.pelmetix.lib.preference;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.AttributeHelper;
import unnamed.DurationFormatter;
import unnamed.PointSeekBar;
import unnamed.PointsHolder;
import unnamed.ValueStep;

/**
 * A slider preference whose values are shown as durations, optionally snapping to the steps given
 * in the "points" attribute.
 */
public class InlineDurationPreference extends InlineSliderPreference {
	
	private PointsHolder points;
	private DurationFormatter formatter = new DurationFormatter();

	public InlineDurationPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			final String pointsStr = AttributeHelper.createReader(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib").getString("points");
			if (pointsStr != null) points = parsePoints(pointsStr);
		}
	}

	@Override
	protected final void configureSeekBar(PointSeekBar seekBar) {
		// Without points the base class sets up the slider's range.
		if (points == null) {
			super.configureSeekBar(seekBar);
		} else {
			seekBar.setPoints(points);
		}
	}

	/**
	 * Reads "value:step" pairs separated by commas, each part a duration for
	 * DurationFormatter.parseDuration ("30", "1m", "2h"); a pair without a step has step 0.
	 * For example "0:10,1m:1m,1h" steps by 10 s up to a minute, then by a minute up to an hour.
	 */
	private static PointsHolder parsePoints(String text) {
		final String[] pairs = text.split(",");
		final ValueStep[] points = new ValueStep[pairs.length];
		for (int i = 0; i < pairs.length; i++) {
			final String[] parts = pairs[i].split(":");
			points[i] = new ValueStep(DurationFormatter.parseDuration(parts[0]), parts.length > 1 ? DurationFormatter.parseDuration(parts[1]) : 0);
		}
		return new PointsHolder(points);
	}

	@Override
	protected final String formatValue(int progress) {
		return formatter.formatDuration(progress, false);
	}

}
