package unnamed;

import android.os.SystemClock;

public final class FrameState {
	public long startTime;
	public float scale;
	public long duration;
	public int count;
	
	/**
	 * Timing starts at construction, and duration is left at 0.
	 */
	public FrameState() {
		startTime = SystemClock.elapsedRealtime();
		scale = 1;
		count = 0;
	}
}
