/*
 * A FrameLayout that tracks one content child and, once a layout request finds that child's
 * layout-params height at zero, resets it to wrap_content, marks itself collapsed and reveals the
 * ad view it inflated itself. The constructor picks up the theme's listDivider drawable.
 * onSizeChanged sizes it as a strip at the top and onDraw paints it. onLayout records the child's
 * height after each pass, and requestLayout runs checkHeight before every layout request. Clicks
 * on the ad view are handed to adn.c(wm.class).b.
 */
package com.oblatia.wallpapers.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.adk;
import unnamed.adn;
import unnamed.agr;
import unnamed.er;
import unnamed.wa;
import unnamed.wm;
import unnamed.wx;
import unnamed.xf;

/**
 * The ad view is its own click listener target; see onClick.
 */
public class AdContainer extends FrameLayout implements View.OnClickListener {

    /**
     * Single-attribute array, so the listDivider drawable is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private View adView;
    /**
     * Only children that are er instances become the tracked content; every other child is ignored
     * by the height check.
     */
    private View contentView;

    /**
     * Deferred retry used when the content has no layout params yet; it passes false, so a retry
     * never schedules another retry.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkHeight(false);
        }
    };

    private Drawable background;
    private wx adHelper;
    /**
     * The content's layout-params height as of the last layout, or null when no layout has run
     * since the content was set or removed.
     */
    private Integer lastHeight;

    /**
     * Set to true the first time the content is seen at zero height; this class never clears it.
     */
    public boolean collapsed;

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        background = a.getDrawable(0);
        a.recycle();

        // ViewGroups skip onDraw by default, so drawing is enabled only when a divider exists;
        // with no divider the inherited setting is kept.
        setWillNotDraw(background == null && willNotDraw());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The internal ad layout is added as a child of this container, which is why findViewById
        // can locate the ad view right after.
        inflate(getContext(), wa.g.internal_ad, this);

        adView = findViewById(wa.e.internal_ad);
        adView.setOnClickListener(this);
        // The ad starts hidden and only appears through setAdVisible, which checkHeight calls on
        // collapse.
        adView.setVisibility(GONE);

        setTextVisibility(adView, wa.e.title);
        setTextVisibility(adView, wa.e.summary);
    }

    /**
     * Shows the TextView with this id only when agr.d accepts its current text, and hides it
     * otherwise; ids that are missing or not TextViews are left alone.
     */
    private static void setTextVisibility(View parent, int id) {
        View view = parent.findViewById(id);
        if (view instanceof TextView) {
            view.setVisibility(agr.d((((TextView) view).getText())) ? VISIBLE : GONE);
        }
    }

    public final void setAdVisible(boolean visible) {
        adView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (contentView != null) {
            // Captured after every layout so that checkHeight can tell whether the height it is
            // about to force was already in place.
            lastHeight = contentView.getLayoutParams().height;
        }
    }

    @Override
    public void addView(View child) {
        // Only this one-argument overload records the content; children added through other
        // addView overloads, including inflation with layout params, are not tracked.
        if (child instanceof er) {
            contentView = child;
            lastHeight = null;
        }
        super.addView(child);
    }

    @Override
    public void removeView(View view) {
        // Clearing both fields stops checkHeight from touching a view that is no longer a child.
        if (view == contentView) {
            contentView = null;
            lastHeight = null;
        }
        super.removeView(view);
    }

    // resets the content to wrap_content and shows the internal ad once the content has collapsed to zero height
    private boolean checkHeight(boolean notify) {
        // Fields are still null while the FrameLayout constructor runs, so any requestLayout made
        // then takes the contentView-null branch and returns false.
        boolean canceled = false;

        try {
            if (contentView != null) {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                if (params == null) {
                    // Params can be missing before the content is first laid out; the retry is
                    // posted only from requestLayout, not from the retry itself.
                    if (notify) {
                        post(checkRunnable);
                    }
                } else {
                    int height = params.height;
                    // The height is read before it is overwritten, so the zero test below still
                    // sees the value the caller set.
                    if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    // After the reset params.height is always WRAP_CONTENT (-2), so the result is
                    // true only when the last layout already recorded -2. Example: content set to
                    // 0, last layout recorded 0, so the result is false and the ad is shown.
                    canceled = Integer.valueOf(params.height).equals(lastHeight);
                    if (height == 0) {
                        collapsed = true;
                        setAdVisible(true);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the method returns whatever canceled held at that point.
            adk.c("check failed", e);
        }

        return canceled;
    }

    @Override
    public void requestLayout() {
        // When the content was already wrap_content at the last layout, this view is flagged for a
        // full relayout even if its size is unchanged.
        if (checkHeight(true)) {
            forceLayout();
        }

        super.requestLayout();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (background != null) {
            int height = background.getIntrinsicHeight();
            // Drawables with no intrinsic size report -1, as a ColorDrawable does. They fall back
            // to the wa.c.dp dimension, so the strip always has a positive height.
            if (height <= 0) {
                height = getResources().getDimensionPixelSize(wa.c.dp);
            }
            // The divider spans the full width from the top edge; its height does not follow the
            // view's height.
            background.setBounds(0, 0, w, height);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are dispatched, so children paint over the divider.
        super.onDraw(canvas);

        if (background != null) {
            background.draw(canvas);
        }
    }

    @Override
    public void onClick(View v) {
        adn.c(wm.class).b(xf.a(getContext()));
    }

    public void setAdHelper(wx adHelper) {
        this.adHelper = adHelper;
    }
}
