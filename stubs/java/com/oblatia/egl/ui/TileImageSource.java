/*
 * Stand-in for the GL UI toolkit's tiled image (com.oblatia.egl.ui), which is missing: the real one
 * uploads the pixels an HbImage has loaded as textures and draws them. This one holds the image until
 * released and draws nothing.
 */
package com.oblatia.egl.ui;

import com.pelmetix.lib.utils.HbImage;

public class TileImageSource implements ImageTile {
	private HbImage image;

	public TileImageSource(HbImage image) {
		this.image = image;
	}

	public void draw(GlCanvas canvas, int x, int y, int width, int height) {
	}

	public void release() {
		image = null;
	}
}
