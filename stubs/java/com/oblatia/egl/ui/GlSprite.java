/*
 * Stand-in for the GL UI toolkit's sprite (com.oblatia.egl.ui), which is missing: a drawable
 * resource drawn as a texture. This one takes its size from the drawable and draws nothing.
 */
package com.oblatia.egl.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class GlSprite {
	private final int width;
	private final int height;

	public GlSprite(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		width = drawable.getIntrinsicWidth();
		height = drawable.getIntrinsicHeight();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void draw(GlCanvas canvas) {
	}
}
