/*
 * Stand-in for the GL UI toolkit's root view (com.oblatia.egl.ui), which is missing: the real one is
 * a GL surface that renders a tree of GlDrawableViews. This plain view renders nothing real; it lays
 * its content pane out over its own size, hands it the touches and runs its drawing code with a
 * GlCanvas that draws nothing.
 */
package com.oblatia.egl.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GLRootView extends View {
	private GlDrawableView contentPane;
	private boolean preserveEGLContextOnPause;

	public GLRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setPreserveEGLContextOnPause(boolean preserve) {
		preserveEGLContextOnPause = preserve;
	}

	public void setContentPane(GlDrawableView content) {
		if (contentPane != null) {
			contentPane.root = null;
		}
		contentPane = content;
		if (content != null) {
			content.root = this;
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (contentPane != null) {
			contentPane.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return contentPane != null && contentPane.getVisibility() == VISIBLE && contentPane.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (contentPane != null && contentPane.getVisibility() == VISIBLE) {
			contentPane.onDraw(new GlCanvas());
		}
	}
}
