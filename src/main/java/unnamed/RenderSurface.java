/*
 * Everything the renderer asks of its host goes through these calls: sizing, running work on the
 * GL thread, frame requests, haptics and frame reports.
 */
package unnamed;

/**
 * What a WallpaperRenderer needs from the view or engine that runs it on a GL thread.
 */
public interface RenderSurface {
	/** The virtual width to draw for a picture of the given aspect ratio. */
	int getDesiredWidth(float aspectRatio, ScreenOrientation scaleMode);

	/**
	 * Unlike the width, the height takes no aspect ratio.
	 */
	int getDesiredHeight();

	/** Runs the task on the GL thread. */
	void post(Runnable task);

	void requestRender();

	void setRenderMode(RenderMode mode);

	/** Told after each frame; the result is what the native renderer returned. */
	void onFrameRendered(int result);

	boolean isPreview();

	void hapticFeedback(int feedback);
}
