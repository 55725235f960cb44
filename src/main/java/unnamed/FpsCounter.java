/*
 * Plain mutable timing record with public fields; nothing here changes them after construction.
 */
package unnamed;

import android.os.SystemClock;

public final class FpsCounter {
	public long lastTime;
	public float frameTime;
	public long totalTime;
	public int frameCount;
	
	/**
	 * Timing starts at construction, and totalTime is left at 0.
	 */
	public FpsCounter() {
		lastTime = SystemClock.elapsedRealtime();
		frameTime = 1;
		frameCount = 0;
	}
}
