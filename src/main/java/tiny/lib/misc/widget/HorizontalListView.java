/*
 * Shows adapter items in a horizontally scrolling row, creating child views only for the visible
 * window and recycling those scrolled away. Touch input goes to a gesture listener and a fling
 * scroller that change scrollX. fillList turns the gap between scrollOrigin and scrollX into a
 * pixel shift, drops and adds children at both ends, and lays them out from leftOffset. The window
 * is tracked by firstItemIndex and lastItemIndex, and scroll limits are fixed only once an end of
 * the data has been laid out. dispatchDraw adds overscroll glows, plus white fades at edges where
 * content lies beyond.
 */
package tiny.lib.misc.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.LinkedList;
import java.util.Queue;

import tiny.lib.misc.AppContext;

@SuppressWarnings("unused")
public class HorizontalListView extends AdapterView {
    /**
     * Not set anywhere in this class; when true, the next fillList rebinds the existing children
     * in place and then clears it.
     */
    boolean dataChanged = false;
    protected ListAdapter adapter;
    /**
     * scrollX is the current scroll position and scrollOrigin the position the children were last
     * laid out for; their difference is the next pixel shift, e.g. origin 100 and scrollX 130 move
     * children 30 px left.
     */
    protected int scrollX, scrollOrigin;
    /**
     * Scroll limits, left unbounded by reset until fillList lays out item 0 or the last item.
     */
    int minScrollX, maxScrollX;
    /**
     * Index of the item just before the first child, so the first child shows item firstItemIndex
     * + 1 and -1 means item 0 is showing.
     */
    int firstItemIndex, itemCount;
    /**
     * One past the item index of the last child.
     */
    private int lastItemIndex;
    /**
     * Left coordinate the first child is laid out at; negative when that child is partly scrolled
     * off the left edge.
     */
    private int leftOffset;

    /**
     * Item that fillList must bring fully into view on its next pass; -1 means none.
     */
    private int pendingSelection = -1;
    int selectedPosition;

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public Object getSelectedItem() {
        Object result = null;
        // Any position outside the adapter range, including -1 for no selection, gives null.
        if (selectedPosition >= 0 && selectedPosition < itemCount) {
            result = adapter.getItem(selectedPosition);
        }
        return result;
    }


    private Handler handler;
    protected FlingScroller scroller;
    protected EdgeGlow leftEdge;
    protected EdgeGlow rightEdge;
    GestureDetector gestureDetector;

    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;

    private DataSetObserver dataObserver = new AdapterDataObserver(this);
    private GestureListener gestureListener;
    /**
     * Detached children waiting to be handed back to the adapter as convert views.
     */
    private Queue recycleQueue = new LinkedList();


    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new Handler(new MessageCallback(this));

        setClickable(true);
        setFocusable(true);

        scroller = new FlingScroller(context);
        leftEdge = new EdgeGlow(context);
        rightEdge = new EdgeGlow(context);
        gestureListener = new GestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Long-press detection follows the view's long-clickable state, here and in
        // setLongClickable.
        gestureDetector.setIsLongpressEnabled(isLongClickable());

        // Starts with an empty window whose next appended child is item 0, and unbounded scroll
        // limits.
        reset();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Only ListAdapter is accepted; any other adapter type fails this cast with a
        // ClassCastException.
        ListAdapter listAdapter = (ListAdapter) adapter;
        // Setting the same adapter again keeps the current children and scroll state.
        if (listAdapter != this.adapter) {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(dataObserver);
            }
            this.adapter = listAdapter;
            if (this.adapter != null) {
                this.adapter.registerDataSetObserver(dataObserver);
            }
            // The count is cached here, and the window code reads this cached value.
            itemCount = this.adapter != null ? this.adapter.getCount() : 0;
            clearList();
        }
    }

    private synchronized void reset() {
        firstItemIndex = -1;
        lastItemIndex = 0;
        leftOffset = 0;
        scrollOrigin = 0;
        scrollX = 0;
        maxScrollX = Integer.MAX_VALUE;
        minScrollX = Integer.MIN_VALUE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is delegated wholesale to the gesture listener, and its result is
        // returned as is.
        return gestureListener.handleTouchEvent(event);
    }

    // Asks the parent not to intercept touch events.
    void requestDisallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }


    @Override
    public View getSelectedView() {
        return getViewForPosition(selectedPosition);
    }

    private View getViewForPosition(int position) {
        // Only attached children are returned; the child index is position minus (firstItemIndex +
        // 1), e.g. firstItemIndex 4 and position 7 give child 2.
        return (position >= 0 && position < itemCount && position >= firstItemIndex + 1 && position <= lastItemIndex) ?
                getChildAt(position - (firstItemIndex + 1)) : null;
    }


    final void clearList() {
        reset();
        selectedPosition = -1;
        // Recycled views came from the old adapter state, so the queue is emptied along with the
        // children.
        recycleQueue.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        gestureDetector.setIsLongpressEnabled(longClickable);
        super.setLongClickable(longClickable);
    }

    private void resetToPosition(int position) {
        // Clamps into 0..itemCount-1 before rebuilding the window.
        if (position < 0) {
            position = 0;
        }
        if (position >= itemCount) {
            position = itemCount - 1;
        }
        reset();
        // With the window emptied, the next fill starts appending at position, making it the first
        // child at the left edge.
        firstItemIndex = position - 1;
        lastItemIndex = firstItemIndex + 1;
        leftOffset = 0;
        removeAllViewsInLayout();
        requestLayout();
    }


    private void setSelectionInternal(int position, boolean fromUser) {
        // Positions past the end clear the selection; negative ones are stored as given.
        if (position >= itemCount) {
            position = -1;
        }

        boolean selectionChanged = selectedPosition != position;
        View lastSelectedView = null, currentSelectedView = null;
        if (selectionChanged) {
            lastSelectedView = getSelectedView();
            if (lastSelectedView != null) {
                lastSelectedView.setSelected(false);
            }
            selectedPosition = position;
            currentSelectedView = getSelectedView();
            if (currentSelectedView != null) {
                currentSelectedView.setSelected(true);
            }
        }
        // Fetched again so listeners get the selected view even when the selection did not change.
        currentSelectedView = getSelectedView();

        // Callbacks are posted to run after this call returns; a click is reported each time a
        // valid item is picked, a selection only when it changed.
        if (fromUser) {
            long selectedId = selectedPosition >= 0 ? adapter.getItemId(selectedPosition) : 0;
            OnItemClickListener clickListener = onItemClickListener;
            final int index = selectedPosition;
            if (clickListener != null && selectedPosition >= 0) {
                post(new ItemClickRunnable(this, clickListener, currentSelectedView, index, selectedId));
            }
            final OnItemSelectedListener selectedListener = onItemSelectedListener;
            if (selectionChanged && selectedListener != null) {
                post(new ItemSelectRunnable(this, index, selectedListener, currentSelectedView, selectedId));
            }
        }
    }

    @Override
    public void setSelection(int position) {
        // Programmatic selection reports to no listener.
        setSelectionInternal(position, false);
        // For a valid selection the window restarts at that item, and the pending selection makes
        // fillList scroll it fully into view.
        if (selectedPosition >= 0) {
            pendingSelection = selectedPosition;
            resetToPosition(selectedPosition);
        }
    }

    /**
     * 67 density-independent pixels converted to pixels with the display metrics from AppContext.
     */
    private int fadingEdgeLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 67, AppContext.getResources().getDisplayMetrics());

    private Shader edgeShader;
    private int shaderWidth = 0;
    private Paint edgePaint = new Paint();

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean invalidate = false;

        int edgeLength = fadingEdgeLength;
        final int width = getWidth(), height = getHeight();

        int leftEdgeWidth, rightEdgeWidth;

        // Glows are drawn before the children so items paint over them; the canvas is rotated so
        // each glow runs down its side edge.
        if (!leftEdge.isFinished()) {
            canvas.save();
            canvas.translate(0, height / 4);
            canvas.rotate(-90);
            invalidate |= leftEdge.draw(canvas);
            canvas.restore();
        }

        if (!rightEdge.isFinished()) {
            canvas.save();
            canvas.translate(width, height / 4);
            canvas.rotate(90);
            invalidate |= rightEdge.draw(canvas);
            canvas.restore();
        }

        // While either glow is still animating, another frame is requested.
        if (invalidate) {
            postInvalidate();
        }

        super.dispatchDraw(canvas);

        // A full fade when items are hidden past the left edge; otherwise only as wide as the
        // first child sticks out, e.g. leftOffset -30 gives a 30 px fade.
        leftEdgeWidth = firstItemIndex >= 0 ? edgeLength : -leftOffset;
        rightEdgeWidth = lastItemIndex < itemCount ? edgeLength : 0;
        // With no more items on the right, the fade tracks how far the last child overhangs the
        // view width.
        if (rightEdgeWidth < edgeLength && getChildCount() > 0) {
            rightEdgeWidth = getChildAt(getChildCount() - 1).getRight() - width;
        }
        Paint paint = edgePaint;
        paint.setStyle(Paint.Style.FILL);
        Shader shader;
        // The gradient, opaque white at the edge to clear white inside, is rebuilt only when the
        // fade length changes.
        if (edgeShader != null && shaderWidth == edgeLength) {
            shader = edgeShader;
        } else {
            shader = edgeShader = new LinearGradient(0, 0, edgeLength, 0, 0xffffffff, 0xffffff, Shader.TileMode.CLAMP);
            shaderWidth = edgeLength;
        }
        paint.setShader(shader);

        // Overhangs of one pixel or less draw no fade.
        if (leftEdgeWidth > 1) {
            // Opacity scales with the overhang: with a 200 px fade length, a 50 px overhang gives
            // alpha 255*50/200 = 63.
            paint.setAlpha((int) (255 * (float) Math.min(edgeLength, leftEdgeWidth) / edgeLength));
            canvas.drawRect(0, 0, edgeLength, height, paint);
        }
        if (rightEdgeWidth > 1) {
            paint.setAlpha((int) (255 * (float) Math.min(edgeLength, rightEdgeWidth) / edgeLength));
            canvas.save();
            canvas.translate(width, 0);
            // Mirroring the canvas lets the same left-to-right gradient fade in from the right
            // edge.
            canvas.scale(-1, 1);
            canvas.drawRect(0, 0, edgeLength, height, paint);
            canvas.restore();
        }
    }


    private void measureChild(View child) {
        // Children may be at most as wide as the list and are exactly as tall.
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void addAndMeasureChild(View child, int n) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Children without their own params wrap their width and fill the height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Index -1 appends at the right and 0 prepends at the left; adding in layout does not
        // request another layout.
        addViewInLayout(child, n, params, true);
        measureChild(child);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height, the list takes the height of the first item, measured with
        // unbounded width.
        if (itemCount > 0 && heightMode != MeasureSpec.EXACTLY) {
            View child = getChildAt(0);
            if (child == null) {
                // Before the first layout there are no children, so item 0 is created only to be
                // measured.
                child = obtainView(0);
            }
            child.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, heightMode)
            );
            height = child.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    private View obtainView(int n) {
        // The recycled view, or null when the queue is empty, is offered to the adapter as the
        // convert view.
        View recycledView = (View) recycleQueue.poll();
        View result = adapter.getView(n, recycledView, this);
        // Selected state is set on every bind because a recycled view may still carry it from
        // another item.
        result.setSelected(n == selectedPosition);
        return result;
    }

    private void recycleView(View view) {
        recycleQueue.offer(view);
    }

    // Recycles children scrolled out of view, fills the gaps on both sides and lays out the rest.
    final void fillList() {
        if (adapter == null) {
            return;
        }

        // Rebinds each existing child to its item, keeping it when the adapter reuses it and
        // swapping it otherwise, then lays them out from the old first child's left.
        if (dataChanged) {
            int oldCurrentItemCount = getChildCount();
            int oldCurrentItemsLeft = oldCurrentItemCount > 0 ? getChildAt(0).getLeft() : 0;

            int n = firstItemIndex + 1;
            int i = 0;
            while (i < oldCurrentItemCount) {
                View oldChild = getChildAt(i);
                View newChild = adapter.getView(n, oldChild, this);

                if (newChild != oldChild) {
                    removeViewInLayout(oldChild);
                    addAndMeasureChild(newChild, i);
                } else {
                    measureChild(oldChild);
                }
                i = i + 1;
                n = n + 1;
            }
            layoutChildren(oldCurrentItemsLeft);
            dataChanged = false;
        }

        int oldScrollX = scrollX;
        // A running fling advances scrollX.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }

        // Clamping at a limit ends the fling and feeds its speed to the edge glow, unless the glow
        // is already active.
        if (scrollX < minScrollX) {
            if (scroller.isFlinging() && !leftEdge.isActive()) {
                leftEdge.onAbsorb((int) scroller.getCurrVelocity());
            }
            scrollX = minScrollX;
            scroller.forceFinished(true);
        }

        if (scrollX > maxScrollX) {
            if (scroller.isFlinging() && !rightEdge.isActive()) {
                rightEdge.onAbsorb((int) scroller.getCurrVelocity());
            }
            scrollX = maxScrollX;
            scroller.forceFinished(true);
        }

        // A larger scrollX moves content left, e.g. origin 0 and scrollX 50 give dx -50.
        int dx = scrollOrigin - scrollX;
        boolean idx = false;

        View child = getChildAt(0);
        // Children that would lie fully left of the view after the shift are recycled; their width
        // moves into leftOffset so the remaining children keep their place.
        while (child != null && child.getRight() + dx <= 0) {
            leftOffset += child.getMeasuredWidth();
            recycleView(child);
            removeViewInLayout(child);
            firstItemIndex = firstItemIndex + 1;
            child = getChildAt(0);
            idx = true;
        }

        View last = getChildAt(getChildCount() - 1);
        while (true) {
            // Likewise, children that would start at or past the right edge are recycled from the
            // end.
            if (!(last != null && last.getLeft() + dx >= getWidth())) break;
            recycleView(last);
            removeViewInLayout(last);
            lastItemIndex = lastItemIndex - 1;
            last = getChildAt(getChildCount() - 1);
            idx = true;
        }

        boolean ldx = idx;

        int n, right, left, max, filledWidth;
        boolean aidx = false;

        // Empty window, as after reset or resetToPosition: it is built from lastItemIndex outward.
        if (getChildCount() == 0) {
            max = itemCount;
            if (max <= 0) {
                aidx = false;
            } else {
                filledWidth = 0;
                right = getWidth();
                n = lastItemIndex;

                // Append items until the row covers the width.
                while (n < max && filledWidth + dx < right) {
                    child = obtainView(n);
                    addAndMeasureChild(child, -1);
                    filledWidth += child.getMeasuredWidth();
                    n++;
                    lastItemIndex = n;

                    aidx = true;
                }

                // With items still left on the right and a window that does not start at item 0,
                // the last appended child is removed again.
                if (lastItemIndex < max - 1 && firstItemIndex >= 0) {
                    child = getChildAt(getChildCount() - 1);
                    filledWidth -= child.getMeasuredWidth();
                    recycleView(child);
                    removeViewInLayout(child);
                    lastItemIndex = lastItemIndex - 1;

                    aidx = true;
                }

                n = firstItemIndex;
                // Then items before the window are prepended while width is still uncovered, e.g.
                // after resetToPosition near the end of the data.
                while (filledWidth + dx < right && n >= 0) {
                    child = obtainView(n);
                    addAndMeasureChild(child, 0);
                    filledWidth += child.getMeasuredWidth();
                    n--;
                    firstItemIndex = n;

                    aidx = true;
                }

                // If the data ran out on the right, the row is shifted so the last item ends at
                // the right edge but never starts right of 0: width 500 with 700 px of items gives
                // -200, with 300 px gives 0.
                if (lastItemIndex >= max) {
                    leftOffset = right - (filledWidth + dx);
                    if (leftOffset > 0) {
                        leftOffset = 0;
                    }
                } else {
                    leftOffset = 0;
                }

                // The rebuilt window is laid out for the current scroll, and limits are fixed only
                // for the ends that are showing.
                scrollOrigin = leftOffset;
                scrollX = scrollOrigin;

                boolean leftEndReached = firstItemIndex == -1;
                boolean rightEndReached = lastItemIndex == itemCount;

                if (leftEndReached) {
                    minScrollX = scrollOrigin;
                    if (rightEndReached) {
                        // E.g. with both ends showing, leftOffset -200 and no pending shift,
                        // minScrollX is -400 and maxScrollX -200: scrolling to -400 moves the row
                        // 200 px right so item 0 starts at 0.
                        minScrollX += leftOffset;
                    }
                }

                if (rightEndReached) {
                    maxScrollX = scrollOrigin;
                }
            }

        } else {

            // Window exists: extend it at the right while the shifted row stops short of the
            // width.
            child = getChildAt(getChildCount() - 1);
            right = child != null ? child.getRight() : 0;

            max = itemCount;
            n = lastItemIndex;
            while (n < max && right + dx < getWidth()) {
                child = obtainView(n);
                addAndMeasureChild(child, -1);
                right += child.getMeasuredWidth();

                // Once the last item is placed, maxScrollX becomes the scroll value at which its
                // right edge meets the view's right edge.
                if (n == adapter.getCount() - 1) {
                    maxScrollX = scrollOrigin + right - getWidth();
                }
                n++;
                lastItemIndex = n;
                aidx = true;
            }

            child = getChildAt(0);
            left = child != null ? child.getLeft() : 0;

            // Then extend at the left while the shifted row starts right of 0; leftOffset moves
            // back by each new child's width so existing children stay put.
            if (itemCount > 0) {
                n = firstItemIndex;
                while (n >= 0 && left + dx > 0) {
                    child = obtainView(n);
                    addAndMeasureChild(child, 0);
                    left -= child.getMeasuredWidth();

                    // Placing item 0 fixes minScrollX at the scroll value that puts its left edge
                    // at 0.
                    if (n == 0) {
                        minScrollX = scrollOrigin + left;
                    }
                    n--;
                    firstItemIndex = n;
                    aidx = true;
                    leftOffset -= child.getMeasuredWidth();
                }
            }
        }

        // Adding or removing children already schedules a layout, so only a pure shift needs the
        // explicit redraw below.
        final boolean requestLayout = ldx || aidx;
        // Applies the shift and positions all children side by side from leftOffset.
        leftOffset += dx;
        layoutChildren(leftOffset);

        // Children now match scrollX, so the next shift is measured from here.
        scrollOrigin = scrollX;

        n = pendingSelection;
        if (n >= 0) {
            pendingSelection = -1;

            if (n >= 0 && n < itemCount) {
                scroller.forceFinished(true);

                child = getViewForPosition(n);

                // Item not among the children: rebuild the window starting at it and keep it
                // pending for the next pass.
                if (child == null) {
                    pendingSelection = n;
                    resetToPosition(n);

                } else {
                    // Scroll just enough to bring a clipped child fully in, e.g. left -40 lowers
                    // scrollX by 40 and shifts the row 40 px right on the next pass.
                    left = 0;
                    if (child.getLeft() < 0) {
                        left = child.getLeft();
                    } else {
                        if (child.getRight() > getWidth()) {
                            left = child.getRight() - getWidth();
                        }
                    }

                    if (left != 0) {
                        scrollX = left + scrollOrigin;
                        requestFill();
                    }
                }
            }
        }
        if (!requestLayout) {
            invalidate();
        }
        // Keeps fills coming for each step of a running fling.
        if (!scroller.isFinished()) {
            requestFill();
        }
    }

    final void requestFill() {
        // The fill does not run here; message 1 goes to the handler and its MessageCallback.
        handler.sendEmptyMessage(1);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout clears both edge glows before refilling.
        leftEdge.reset();
        rightEdge.reset();
        fillList();
    }

    /**
     * Places children edge to edge from the given left coordinate, each at its measured size with
     * top 0.
     */
    private void layoutChildren(int dx) {
        int n = getChildCount();
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(dx, 0, dx + childWidth, child.getMeasuredHeight());
                dx += childWidth;
            }
        }
    }
}
