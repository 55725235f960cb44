/*
 * Tears down a renderer's background work in a fixed order: the native handle, then the thread
 * release, then the background handler, then the delayed textures.
 */
package unnamed;

import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class ReleaseThreadRunnable implements Runnable {
	
	final WallpaperRenderer renderer;
	private final long nativeHandle;

	public ReleaseThreadRunnable(WallpaperRenderer renderer, long nativeHandle) {
		this.renderer = renderer;
		this.nativeHandle = nativeHandle;
	}

	@Override
	public final void run() {
		// release native handle
		if (nativeHandle != 0) {
			// A zero handle means there is no native object, so only this release step is skipped.
			WallpaperRenderer.releaseNative(renderer, nativeHandle);
		}

		// release this thread
		App.nReleaseThread();

		// release the handler (release this thread)
		Threads.quitHandler(renderer.backgroundHandler);

		// release textures
		WallpaperRenderer.clearDelayedTextures(renderer);
	}

}
