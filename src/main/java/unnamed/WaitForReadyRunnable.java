/*
 * Checks every 50 ms whether the renderer is ready and finishes the task once it is. A released
 * renderer or a passed reset deadline also finishes the task.
 */
package unnamed;

import android.os.SystemClock;

import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class WaitForReadyRunnable implements Runnable {
	final WallpaperRenderer renderer;
	
	public WaitForReadyRunnable(WallpaperRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public final void run() {
		// The deadline is compared with elapsedRealtime, so it has to be given in that clock's
		// milliseconds.
		if(!WallpaperRenderer.isReleased(renderer) && SystemClock.elapsedRealtime() <= WallpaperRenderer.getResetDeadline(renderer)) {
			if(!renderer.isReady()) {
				renderer.backgroundHandler.postDelayed(this, 50L);
			} else {
				WallpaperRenderer.finishTask(renderer);
			}
		} else {
			// if released or past the deadline, don't sustain
			WallpaperRenderer.finishTask(renderer);
		}
	}
}
