/*
 * Posted step that marks the thread running it as the GL thread for the renderer's current native
 * handle.
 */
package unnamed;

import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class RenderTaskRunnable implements Runnable {
	
	final WallpaperRenderer renderer;

	public RenderTaskRunnable(WallpaperRenderer context) {
		this.renderer = context;
	}

	@Override
	public final void run() {
		WallpaperRenderer.markThreadAsGl(renderer, renderer.nativeHandle);
	}

}
