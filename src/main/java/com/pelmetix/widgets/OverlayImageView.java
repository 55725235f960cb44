/*
 * ImageView that paints an extra drawable, chosen by resource id, at its intrinsic size in the
 * top-left corner, with an optional color tint. setOverlayResource swaps the drawable and resets
 * the tint, and setOverlayColorFilter tints it with SRC_ATOP so that only the overlay's own pixels
 * take the color.
 */
package com.pelmetix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.DrawableUtils;

/**
 * onDraw paints the overlay after the image, so the overlay is drawn over it.
 */
public class OverlayImageView extends ImageView
{

	private Drawable overlayDrawable;
	private int overlayResource;
	/**
	 * Last tint applied; it is 0 right after a resource change.
	 */
	private int overlayColor;

	public OverlayImageView(final Context context) {
		super(context);
	}

	public OverlayImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public OverlayImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOverlayColorFilter(final int colorFilter) {
		// Ignored while no overlay is set or when the color is unchanged, so a tint of 0 right
		// after a resource change is skipped.
		if (overlayDrawable != null && overlayColor != colorFilter) {
			overlayDrawable.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
			overlayColor = colorFilter;
			invalidate();
		}
	}

	public void setOverlayResource(final int overlay) {
		if (overlay == overlayResource) {
			return;
		}
		if (overlayDrawable != null) {
			// Detaches the old drawable from this view before it is dropped.
			overlayDrawable.setCallback(null);
		}
		overlayResource = overlay;
		overlayColor = 0;
		// Resource 0 removes the overlay.
		if (overlay == 0) {
			overlayDrawable = null;
		} else {
			overlayDrawable = DrawableUtils.getDrawable(getContext(), overlay);
			// Bounds come from the intrinsic size, so the overlay is not scaled with the image.
			overlayDrawable.setBounds(
				0,
				0,
				overlayDrawable.getIntrinsicWidth(),
				overlayDrawable.getIntrinsicHeight()
			);
		}
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (overlayDrawable != null) {
			overlayDrawable.draw(canvas);
		}
	}
}
