/*
 * Calls the callback's onStart when run, so the hook runs on whichever thread or handler this
 * runnable is posted to.
 */
package unnamed;

import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class StartCallbackRunnable implements Runnable {
	final WallpaperRenderer renderer;
	final RendererCallback2 callback;

	public StartCallbackRunnable(WallpaperRenderer renderer,
			RendererCallback2 callback) {
		this.renderer = renderer;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.onStart();
	}

}
