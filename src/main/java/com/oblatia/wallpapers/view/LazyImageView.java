/*
 * Image view that ignores layout requests, so a new drawable is redrawn without relaying out the
 * view or its parents, keeping its last measured size.
 */
package com.oblatia.wallpapers.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LazyImageView extends ImageView {

    public LazyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void requestLayout() {
        //do nothing
    }
}
