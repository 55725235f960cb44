/*
 * Switches the renderer to a new wallpaper option. Only the instance that getPendingDraw returns
 * does any work: if the renderer supports the option, it stores a copy as the pending wallpaper
 * and schedules a reset. That path leaves the task unfinished; every other exit calls finishTask.
 */
package unnamed;

import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class SwapTaskRunnable implements Runnable {
	final WallpaperRenderer renderer;
	private final boolean checkLoaded;
	private WallpaperOption task;

	public SwapTaskRunnable(WallpaperRenderer renderer, WallpaperOption task, boolean checkLoaded) {
		this.renderer = renderer;
		this.task = task;
		this.checkLoaded = checkLoaded;
	}

	@Override
	public final void run() {        
		// A null option falls back to the renderer's current wallpaper, so a swap can reapply what
		// is already set.
		if (this.task == null) {
			this.task = renderer.wallpaper;
		}

		// only the most recently posted task does any work
		if (this != WallpaperRenderer.getPendingDraw(renderer) || this.task == null) {
			WallpaperRenderer.finishTask(renderer);
			return;
		}

		// Stays false unless a reset is scheduled, so the finally block finishes the task on every
		// other path, including when supportsWallpaper throws.
		boolean limitResetScheduled = false;

		WallpaperRenderer.onStaticSetup();

		if (checkLoaded && WallpaperRenderer.getPendingWallpaper(renderer) != null) {
			// the same wallpaper is already pending, nothing to do
			if (WallpaperRenderer.isSameWallpaper(WallpaperRenderer.getPendingWallpaper(renderer), this.task)) {
				WallpaperRenderer.finishTask(renderer);
				return;
			}
		}
		
		try {   
			// check if we support that wallpaper
			boolean supports = renderer.supportsWallpaper(task);
			
			System.gc();
			
			RenderSurface engine = WallpaperRenderer.getEngine(renderer);

			// check activeness
			if (!WallpaperRenderer.isReleased(renderer) && engine != null) {
				engine.requestRender();
			}

			if (supports) {
				// assign pending wallpaper
				WallpaperRenderer.setPendingWallpaper(renderer, (WallpaperOption) task.copy());

				// schedule a reset
				WallpaperRenderer.scheduleReset(renderer);

				limitResetScheduled = true;
			}
		} finally {
			if (!limitResetScheduled) {
				WallpaperRenderer.finishTask(renderer);
			}
		}
	}

}
