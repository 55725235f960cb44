/*
 * SeekBar whose progress steps map onto a piecewise-linear value range. The points given to
 * setPoints become segments, each running from its point's value to the next point's value in
 * steps of that point's step size. The bar's max is the sum of all segment step counts. The
 * internal listener turns each progress change into a value and forwards that value, not the raw
 * progress, to the caller's listener. setValue maps a value back to progress.
 */
package unnamed;

import android.content.Context;
import android.widget.SeekBar;

public final class PointSeekBar extends SeekBar {
    private Segment[] segments;
    SeekBar.OnSeekBarChangeListener userListener;
    int value;
    int progress = 0;
    /**
     * Installed on the superclass in the constructor; listeners set by callers are kept in
     * userListener instead.
     */
    private SeekBar.OnSeekBarChangeListener internalListener = new PointSeekBarListener(this);

    public PointSeekBar(Context context) {
        super(context);
        super.setOnSeekBarChangeListener(this.internalListener);
        // The default is one segment from 0 to the superclass's current max in steps of 1, so the
        // value equals the progress.
        setPoints(new ValueStep[]{new ValueStep(0, 1), new ValueStep(super.getMax(), 0)});
    }

    public final void setPoints(PointsHolder pointsHolder) {
        if (pointsHolder == null) {
            throw new NullPointerException("points is null");
        }
        setPoints(pointsHolder.points);
    }

    /**
     * The last point only closes the previous segment, so its step is never used. Every other step
     * divides its segment's length, and a step of 0 throws ArithmeticException.
     */
    public final void setPoints(ValueStep[] points) {
        Segment segment;
        if (points == null) {
            throw new NullPointerException("points is null");
        }
        if (points.length < 2) {
            throw new RuntimeException("Wrong points");
        }
        Segment[] newSegments = new Segment[points.length - 1];
        int index = 0;
        Segment previous = null;
        int totalSteps = 0;
        while (true) {
            if (index >= points.length) {
                break;
            }
            ValueStep point = points[index];
            if (previous != null) {
                // Each value must exceed the previous one, otherwise the points are rejected.
                if (previous.start >= point.value) {
                    throw new RuntimeException("Points must be monotonic increasing");
                }
                previous.end = point.value;
                // Uses integer division, so a segment from 0 to 10 with step 3 gets 3 steps and
                // reaches at most 9 through progress.
                previous.steps = (previous.end - previous.start) / previous.stepSize;
                totalSteps += previous.steps;
            }
            // There is one segment fewer than there are points, so the final point creates none.
            if (index < newSegments.length) {
                Segment created = new Segment(point);
                newSegments[index] = created;
                segment = created;
            } else {
                segment = null;
            }
            index++;
            previous = segment;
        }
        this.segments = newSegments;
        // Resets to the first value whenever the points change.
        this.progress = 0;
        this.value = valueForProgress(this.progress);
        super.setMax(totalSteps);
        super.setProgress(this.progress);
    }

    /**
     * Walks the segments, subtracting each one's steps until one holds the remaining progress.
     * With points (0,1), (10,5), (50,0), the segments have 10 and 8 steps. Progress 12 leaves 2 in
     * the second segment, giving 10 + 5*2 = 20.
     */
    int valueForProgress(int progress) {
        if (progress <= 0) {
            return this.segments[0].start;
        }
        Segment[] segmentArr = this.segments;
        int length = segmentArr.length;
        int index = 0;
        while (index < length) {
            Segment segment = segmentArr[index];
            if (segment.steps >= progress) {
                return (segment.stepSize * progress) + segment.start;
            }
            progress -= segment.steps;
            index++;
        }
        // Progress beyond the total of all segment steps falls back to the final end value.
        return this.segments[this.segments.length - 1].end;
    }

    /**
     * Sums the steps of segments that end below the value, then adds whole steps inside the first
     * segment that reaches it. With the points above, 23 gives 10 + (23-10)/5 = 12. A value below
     * the minimum gives 0.
     */
    public final void setValue(int newValue) {
        this.value = newValue;
        int newProgress = 0;
        for (Segment segment : this.segments) {
            if (segment.end < newValue) {
                newProgress += segment.steps;
            } else {
                if (segment.start <= newValue) {
                    newProgress += (newValue - segment.start) / segment.stepSize;
                }
                break;
            }
        }
        this.progress = newProgress;
        super.setProgress(this.progress);
    }

    public final int getValue() {
        return this.value;
    }

    public final int getMinValue() {
        return this.segments[0].start;
    }

    public final int getMaxValue() {
        return this.segments[this.segments.length - 1].end;
    }

    @Override // android.widget.SeekBar
    public final void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.userListener = onSeekBarChangeListener;
    }

    /**
     * These raw step-count accessors only delegate, so setMax or setProgress called directly
     * bypass the segment mapping.
     */
    @Override // android.widget.ProgressBar
    @Deprecated
    public final synchronized int getMax() {
        return super.getMax();
    }

    @Override // android.widget.ProgressBar
    @Deprecated
    public final synchronized void setProgress(int i) {
        super.setProgress(i);
    }

    @Override // android.widget.ProgressBar
    @Deprecated
    public final synchronized int getProgress() {
        return super.getProgress();
    }

    @Override // android.widget.ProgressBar
    @Deprecated
    public final synchronized void setMax(int i) {
        super.setMax(i);
    }
}
