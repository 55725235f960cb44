/*
 * Stand-in for the GL UI toolkit's image tile (com.oblatia.egl.ui), which is missing: an image drawn
 * as textures into a rectangle of a GlCanvas.
 */
package com.oblatia.egl.ui;

public interface ImageTile {
	void draw(GlCanvas canvas, int x, int y, int width, int height);

	void release();
}
