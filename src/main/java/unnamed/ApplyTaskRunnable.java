/*
 * Applies a wallpaper option to the native side, asks the engine for a new frame, then schedules a
 * reset, all in one posted step.
 */
package unnamed;

import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class ApplyTaskRunnable implements Runnable {
	final WallpaperRenderer renderer;
	final WallpaperOption task;
	final boolean reloadAfter;

	public ApplyTaskRunnable(WallpaperRenderer renderer, WallpaperOption task) {
		this.renderer = renderer;
		this.task = task;
		// Always true here, so every run ends by scheduling a reset.
		this.reloadAfter = true;
	}

	@Override
	public final void run() {            
		WallpaperRenderer.configChanged(renderer, renderer.nativeHandle, task);
		WallpaperRenderer.getEngine(renderer).requestRender();
		
		if (reloadAfter) {
			WallpaperRenderer.scheduleReset(renderer);
		}
	}

}
