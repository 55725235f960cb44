/*
 * Stand-in for the GL UI toolkit's view (com.oblatia.egl.ui), which is missing: a node of the GL view
 * tree with a size, a visibility, layout, touch and draw hooks. Hosted by the GLRootView stand-in,
 * it draws nothing real.
 */
package com.oblatia.egl.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class GlDrawableView {
	GLRootView root;
	private final Rect bounds = new Rect();
	private int visibility = View.VISIBLE;

	final void layout(int left, int top, int right, int bottom) {
		boolean changed = bounds.left != left || bounds.top != top || bounds.right != right || bounds.bottom != bottom;
		bounds.set(left, top, right, bottom);
		onLayout(changed, left, top, right, bottom);
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	protected void onDraw(GlCanvas canvas) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
		invalidate();
	}

	public int getVisibility() {
		return visibility;
	}

	public void invalidate() {
		if (root != null) {
			root.postInvalidate();
		}
	}

	public void refreshLayout() {
		if (root != null) {
			root.requestLayout();
		}
	}
}
