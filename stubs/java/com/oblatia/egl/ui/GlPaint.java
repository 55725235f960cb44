/*
 * Stand-in for the GL UI toolkit's paint (com.oblatia.egl.ui), which is missing: a colour and a
 * stroke width.
 */
package com.oblatia.egl.ui;

public class GlPaint {
	public int color;
	private float strokeWidth = 1f;

	public GlPaint() {
	}

	public GlPaint(GlPaint paint) {
		color = paint.color;
		strokeWidth = paint.strokeWidth;
	}

	public void setStrokeWidth(float width) {
		strokeWidth = width;
	}
}
