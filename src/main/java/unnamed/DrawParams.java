/*
 * Holds one set of offset values (position, size, column and row counts) and passes them to the
 * renderer's native side, followed by a render request.
 */
package unnamed;

import com.oblatia.wallpapers.base.WallpaperRenderer;

public final class DrawParams {
	final WallpaperRenderer renderer;
	
	final float posX, posY, sizeX, sizeY;
	final int cols, rows;
	
	public DrawParams(WallpaperRenderer renderer, float posX, float posY, float sizeX, float sizeY, int cols, int rows) {
		this.renderer = renderer;
		
		this.posX = posX;
		this.posY = posY;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.cols = cols;
		this.rows = rows;
	}
	
	public final void apply(long nativeHandle) {
		// A zero handle or a missing engine makes apply do nothing, so these offsets are dropped,
		// not queued.
		if (nativeHandle != 0) {
			RenderSurface engine = WallpaperRenderer.getEngine(renderer);

			if (engine != null) {
				WallpaperRenderer.offsetsChanged(renderer, nativeHandle, posX, posY, sizeX, sizeY, cols, rows);

				// request drawing
				engine.requestRender();
			}
		}
	}
}
