/*
 * Maps the bar's integer progress onto a value scale made of segments, each with its own step
 * size. setPoints turns ordered points into segments, sums their step counts into the base max and
 * resets progress to zero. progressToValue and setValue convert between the two scales by walking
 * the segments in order. A listener passed to setOnSeekBarChangeListener is only stored in
 * userListener, while internalListener stays registered with the base class.
 */
package com.pelmetix.lib.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class StepsSeekBar extends SeekBar
{
	// each segment spans from one point to the next and moves by its own step
	private Segment[] segments;
	/**
	 * Mirrors of the bar position and its mapped value; setPoints resets both and setValue
	 * rewrites both.
	 */
	int progress, value;

	OnSeekBarChangeListener userListener;
	private OnSeekBarChangeListener internalListener = new SeekChangeListener(this);

	public StepsSeekBar(Context context)
	{
		super(context);
		initialize();
	}

	public StepsSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	private void initialize()
	{
		super.setOnSeekBarChangeListener(internalListener);
		// Default is one segment from 0 to the base max with step 1, so value equals progress.
		setPoints(new StepPoint[] { new StepPoint(0, 1), new StepPoint(super.getMax(), 0) });
	}

	public final void setPoints(StepPoints points)
	{
		if (points == null)
			throw new NullPointerException("points is null");
		setPoints(points.points);
	}

	public final void setPoints(StepPoint[] points)
	{
		if (points == null)
			throw new NullPointerException("points is null");
		if (points.length < 2)
			throw new RuntimeException("Wrong points");

		Segment[] segments = new Segment[points.length - 1];
		Segment prev = null;
		int maxProgress = 0;

		for (int i = 0; i < points.length; i++)
		{
			StepPoint p = points[i];

			if (prev != null)
			{
				if (prev.startValue >= p.value)
					throw new RuntimeException("Points must be monotonic increasing");
				prev.endValue = p.value;
				// Integer division drops any remainder: start 0, end 10, step 3 gives 3 steps, so
				// the highest value progress can reach is 9.
				prev.stepCount = (prev.endValue - prev.startValue) / prev.step;
				maxProgress += prev.stepCount;
			}

			// The last point only closes the previous segment; its step is never read.
			if (i < segments.length)
			{
				prev = new Segment(p);
				segments[i] = prev;
			}
		}

		this.segments = segments;
		this.progress = 0;
		this.value = progressToValue(this.progress);
		super.setMax(maxProgress);
		super.setProgress(this.progress);
	}

	/**
	 * With points (0,1),(10,5),(30,0) the max is 14; progress 12 passes the first segment's 10
	 * steps, leaving 2, and gives 10 + 5*2 = 20.
	 */
	final int progressToValue(int progress)
	{
		if (progress > 0)
		{
			for (Segment s : segments)
			{
				if (s.stepCount >= progress)
					return s.startValue + s.step * progress;
				progress -= s.stepCount;
			}
			return segments[segments.length - 1].endValue;
		}
		else
			return segments[0].startValue;
	}

	/**
	 * The value is kept as given, while progress rounds down: 22 in the example above gives
	 * progress 12, but getValue still returns 22.
	 */
	public final void setValue(int value)
	{
		this.value = value;
		int progress = 0;
		for (Segment s : segments)
		{
			if (s.endValue < value)
				progress += s.stepCount;
			else
			{
				// A value below the first start leaves progress at 0.
				if (s.startValue <= value)
					progress += (value - s.startValue) / s.step;
				break;
			}
		}
		this.progress = progress;
		super.setProgress(this.progress);
	}

	public final int getValue()
	{
		return value;
	}

	public final int getMinValue()
	{
		return segments[0].startValue;
	}

	public final int getMaxValue()
	{
		return segments[segments.length - 1].endValue;
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener)
	{
		userListener = listener;
	}

	@Override
	@Deprecated
	public synchronized int getMax()
	{
		return super.getMax();
	}

	@Override
	@Deprecated
	public synchronized void setProgress(int progress)
	{
		super.setProgress(progress);
	}

	@Override
	@Deprecated
	public synchronized int getProgress()
	{
		return super.getProgress();
	}

	@Override
	@Deprecated
	public synchronized void setMax(int max)
	{
		super.setMax(max);
	}
}
