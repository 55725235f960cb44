/*
 * With WhenDirty, a frame is drawn only when requestRender is called on the RenderSurface.
 */
package unnamed;

/**
 * How often a renderer wants frames: all the time, or only when asked.
 */
public enum RenderMode {
	Always,
	WhenDirty
}
