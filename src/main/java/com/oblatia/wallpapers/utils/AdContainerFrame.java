/*
 * Frame layout that reads the theme's list divider drawable and paints it as a strip along its top
 * edge, above its own background and beneath its children.
 */
package com.oblatia.wallpapers.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.ViewResIds;

public class AdContainerFrame extends FrameLayout {
    private static final int[] dividerAttrs = {
            android.R.attr.listDivider
    };

    private Drawable divider;

    public AdContainerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, dividerAttrs);
        divider = a.getDrawable(0);
        a.recycle();

        // View groups skip onDraw by default, so drawing is switched on only when there is a
        // divider to paint.
        if (divider != null) {
            setWillNotDraw(false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (divider != null) {
            int dividerHeight = divider.getIntrinsicHeight();
            // Drawables such as plain colors report an intrinsic height of -1, so a dimension
            // resource supplies the strip height instead.
            if (dividerHeight <= 0) {
                dividerHeight = getResources().getDimensionPixelSize(ViewResIds.viewPrimary);
            }
            divider.setBounds(0, 0, w, dividerHeight);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (divider != null) {
            divider.draw(canvas);
        }
    }
}
