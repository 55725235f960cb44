/*
 * Two-tab slider: the user presses one tab's grip and drags it along the slider's axis. Past a
 * threshold fraction of the length the active tab switches to state 2, and on release the tab
 * animates away or the tabs return to rest. onInterceptTouchEvent picks the active and inactive
 * tab on ACTION_DOWN, and onTouchEvent moves the grip and tab views and handles the release. The
 * view only combines the tabs' measured sizes and passes its bounds to them. While animating is
 * set, no grab is accepted until onAnimationFinished runs or the view is made INVISIBLE.
 */
package com.pelmetix.lib.controls;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * SlidingTab is a view that provides a draggable UI element. There are two variants of this view: horizontal and vertical.
 */
public class SlidingTab extends ViewGroup {
    // Vars
    // =====================================================================
    /** State constants: 0 = idle, 1 = first tab grabbed, 2 = second tab grabbed */
    private int state = 0;

    /** Optional tab listener */
    private TabListener listener;

    /** Orientation of the slider */
    private int orientation = 0;

    /**
     * dragging means the active tab is past its threshold; tracking means a grab began on a grip
     * and the gesture is being followed.
     */
    private boolean dragging = false;
    private boolean tracking;

    /**
     * While true, onInterceptTouchEvent ignores every touch, so no tab can be grabbed during the
     * release animation.
     */
    boolean animating;
    /** Reusable hit rect to avoid constant allocations */
    private Rect hitRect = new Rect();
    /** Display density scale factor */
    private float density = getResources().getDisplayMetrics().density;
    private boolean snapFirst = true;
    private boolean snapSecond = true;

    Tab firstTab = new Tab(this);
    Tab secondTab = new Tab(this);
    private Tab activeTab;
    private Tab inactiveTab;

    /**
     * The fraction of the slider length the grip must pass; it is set again on each grab.
     */
    private float thresholdFraction;
    private Vibrator vibrator;

    final Animation.AnimationListener animationListener = new TabAnimationListener(this);

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTab(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            // UNSPECIFIED is only logged with a stack trace; measuring continues with whatever
            // size the spec carries.
            Log.e("SlidingTab", "SlidingTab cannot have UNSPECIFIED MeasureSpec" +
                    "(wspec=" + widthSpecMode + ", hspec=" + heightSpecMode + ")", new RuntimeException("SlidingTab" + "stack:"));
        }

        firstTab.measure();
        secondTab.measure();

        int border0 = firstTab.getTabWidth();
        int border1 = secondTab.getTabWidth();
        int height0 = firstTab.getTabHeight();
        int height1 = secondTab.getTabHeight();

        int width, height;
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();

        if (isHorizontal()) {
            // Width is the offered size or, if larger, both tab widths plus padding. For example,
            // widthSize 300, tabs 80 and 90 wide and padding 20 give 300; widthSize 100 gives 190.
            width = Math.max(widthSize, border0 + border1 + horizontalPadding);
            height = Math.max(height0, height1) + verticalPadding;
        } else {
            width = Math.max(border0, height1) + horizontalPadding;
            // Height is the offered size or, if larger, both tab heights plus padding.
            height = Math.max(heightSize, height0 + height1 + verticalPadding);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean handled = false;
        float x = event.getX();
        float y = event.getY();
        boolean hit0, hit1;

        // Both grips' hit rects are tested in this view's coordinates, reusing one Rect.
        if (!animating) {
            firstTab.grip.getHitRect(hitRect);
            hit0 = hitRect.contains((int) x, (int) y);

            secondTab.grip.getHitRect(hitRect);
            hit1 = hitRect.contains((int) x, (int) y);

            // Returning true here sends the rest of the gesture to onTouchEvent. Only ACTION_DOWN
            // changes state in this method.
            if (tracking || hit0 || hit1) {
                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        tracking = true;
                        dragging = false;
                        vibrate(20);

                        // When the point is inside both grips, the first tab wins.
                        if (hit0) {
                            activeTab = firstTab;
                            inactiveTab = secondTab;
                            // The threshold lies on the far side from the grabbed tab.
                            // Horizontally the first tab must pass 70.8% of the width and the
                            // second go below 29.2%. Vertically the first must go above 29.2% of
                            // the height and the second below 70.8%.
                            thresholdFraction = isHorizontal() ? 0.7083333F : 0.2916667F;
                            setState(1);
                        } else {
                            activeTab = secondTab;
                            inactiveTab = firstTab;
                            thresholdFraction = isHorizontal() ? 0.2916667F : 0.7083333F;
                            setState(2);
                        }
                        // The active tab goes to state 1 with its target shown, and the other tab
                        // is hidden during the drag.
                        activeTab.setState(1);
                        activeTab.showTarget();
                        inactiveTab.hide();
                        break;
                }
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a change to INVISIBLE resets both tabs and clears animating, so a cut-off release
        // animation cannot block grabs later; GONE does not do this.
        if (visibility != getVisibility()) {
            if (visibility == INVISIBLE) {
                firstTab.reset();
                secondTab.reset();
                animating = false;
            }
        }
        super.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracking) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    boolean inTarget = false;

                    if (isHorizontal()) {
                        // Movement counts only within 50 px beyond the cross-axis edges. Outside
                        // that band no break is reached, so the event falls through to the release
                        // handling below.
                        inTarget = y > -50 && y < getHeight() + 50;
                    } else {
                        inTarget = x > -50 && x < getWidth() + 50;
                    }

                    if (inTarget) {
                        float trackX = isHorizontal() ? x : y;
                        // For example, width 480 with the first tab gives a threshold of 340,
                        // reached once x exceeds 340.
                        float threshold = (isHorizontal() ? getWidth() : getHeight()) * thresholdFraction;
                        boolean thresholdReached;

                        if (isHorizontal()) {
                            if (activeTab == firstTab) {
                                thresholdReached = trackX > threshold;
                            } else {
                                thresholdReached = trackX < threshold;
                            }
                        } else {
                            if (activeTab == firstTab) {
                                thresholdReached = trackX < threshold;
                            } else {
                                thresholdReached = trackX > threshold;
                            }
                        }
                        View grip = activeTab.grip;

                        View tab = activeTab.tab;

                        if (isHorizontal()) {
                            // Grip and tab shift together so the grip's centre follows the finger.
                            // For example, grip left 10, width 60 and x 200 give an offset of 160,
                            // putting the centre at 200.
                            int offsetX = (int) x - grip.getLeft() - (grip.getWidth() / 2);
                            grip.offsetLeftAndRight(offsetX);
                            tab.offsetLeftAndRight(offsetX);
                        } else {
                            int offsetY = (int) y - grip.getTop() - (grip.getHeight() / 2);
                            grip.offsetTopAndBottom(offsetY);
                            tab.offsetTopAndBottom(offsetY);
                        }

                        invalidate();

                        // The state flips only when the threshold is crossed, so moving back past
                        // it returns the tab to state 1.
                        if (!dragging && thresholdReached) {
                            dragging = true;
                            activeTab.setState(2);
                        } else if (dragging && !thresholdReached) {
                            dragging = false;
                            activeTab.setState(1);
                        }
                        break;
                    }

                // Also reached from ACTION_MOVE when the finger leaves the band checked above.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        tracking = false;

                        // Releasing the first tab counts as unlocked and uses snapFirst; the
                        // second tab uses snapSecond.
                        boolean unlocked = activeTab == firstTab;

                        vibrate(30);
                        if (null != listener) {
                            TabListener currentListener = listener;
                        }

                        boolean snapBack = unlocked ? snapFirst : snapSecond;

                        // This blocks new grabs until onAnimationFinished clears it.
                        animating = true;
                        int dX = 0;
                        int dY = 0;
                        Tab current = activeTab;
                        Tab next = inactiveTab;

                        if (isHorizontal()) {
                            int right = current.grip.getRight();
                            int w = current.grip.getWidth();
                            int left = current.grip.getLeft();
                            int width = getWidth();

                            // With snapBack the grip size is left out of the travel. For example,
                            // width 480 and a first-tab grip with left 300 and width 60 give dX =
                            // 480 - 300 + 480 - 60 = 600, or 660 with snapBack. The second tab
                            // uses the negative of right + width - w.
                            if (snapBack) {
                                w = 0;
                            }

                            if (current == secondTab) {
                                dX = -(right + width - w);
                            } else {
                                dX = width - left + width - w;
                            }
                        } else {
                            int top = current.grip.getTop();
                            int bottom = current.grip.getBottom();
                            int h = current.grip.getHeight();
                            int height = getHeight();

                            if (snapBack) {
                                h = 0;
                            }

                            // The second tab moves down by top + height - h and the first moves up
                            // by height - bottom + height - h.
                            if (current == secondTab) {
                                dY = top + height - h;
                            } else {
                                dY = -(height - bottom + height - h);
                            }
                        }
                        // Two matching 250 ms linear translations that keep their end position are
                        // passed together to the tab. Only the first carries the end listener with
                        // snapBack and the offsets.
                        Animation anim = new TranslateAnimation(0, dX, 0, dY);
                        anim.setDuration(250);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setFillAfter(true);
                        Animation anim1 = new TranslateAnimation(0, dX, 0, dY);
                        anim1.setDuration(250);
                        anim1.setInterpolator(new LinearInterpolator());
                        anim1.setFillAfter(true);
                        anim.setAnimationListener(new TabAnimationEndListener(this, snapBack, dX, dY));
                        current.hideTarget();
                        current.startAnimation(anim, anim1);
                        // The slider returns to state 0 at once; the tabs are reset only in
                        // onAnimationFinished.
                        setState(0);
                    } else {
                        // Released before the threshold: the other tab reappears and the active
                        // tab is reset without animation.
                        tracking = false;
                        dragging = false;
                        inactiveTab.show();
                        activeTab.reset();
                        activeTab.hideTarget();
                        activeTab = null;
                        inactiveTab = null;
                        setState(0);
                    }
                    break;
            }
        }
        // Every event is consumed while tracking; otherwise the base view decides.
        return tracking || super.onTouchEvent(event);
    }

    /**
     * Checks if the sliding tab is oriented horizontally.
     *
     * @return True if the tab is horizontal (default)
     */
    private boolean isHorizontal() {
        return (orientation == 0);
    }

    final void resetTabs() {
        firstTab.reset();
        secondTab.reset();
    }

    // Puts both tabs back and leaves the animating state
    void onAnimationFinished() {
        resetTabs();
        animating = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            // Tabs are laid out again only when the bounds change, each with its own placement
            // code depending on orientation.
            firstTab.layout(left, top, right, bottom, isHorizontal() ? 0 : 3);
            secondTab.layout(left, top, right, bottom, isHorizontal() ? 1 : 2);
        }
    }

    /**
     * Starts the vibration process by grabbing an available vibrator.
     *
     * @param millis Milliseconds to vibrate
     */
    private synchronized void vibrate(long millis) {
        // The vibrator is fetched on first use and cached.
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(millis);
    }

    /**
     * Sets the visual state.
     *
     * @param newState New state to set
     */
    private void setState(int newState) {
        // Repeated values are ignored, so only real state changes are stored.
        if (newState != this.state) {
            this.state = newState;
            if (listener != null) {
                TabListener currentListener = listener;
                int currentState = this.state;
            }
        }
    }
}
