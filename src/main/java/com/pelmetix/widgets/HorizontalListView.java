/*
 * Adapter-backed view that lays its children out side by side and scrolls them horizontally. Only
 * items on screen exist as children. leftIndex is the adapter position just before the first child
 * and rightIndex the one just after the last, so the children map to positions leftIndex+1 through
 * rightIndex-1. layoutChildren does all positioning: it turns the gap between currentX and
 * scrollBase into a pixel shift, recycles children that left the screen, fetches new ones from the
 * adapter, and learns the scroll bounds minX and maxX once an end comes into view. Touches go to
 * HorizontalListGestureListener, relayouts are queued through a Handler message, and dispatchDraw
 * adds edge glows and fading shades.
 */
package com.pelmetix.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.SdkVersion;
import unnamed.ViewUtils;
import unnamed.CompatScroller;
import unnamed.EdgeGlow;
import unnamed.HorizontalListDataObserver;
import unnamed.HorizontalListMessageCallback;
import unnamed.HorizontalListItemClickTask;
import unnamed.HorizontalListItemSelectTask;
import unnamed.HorizontalListGestureListener;

public class HorizontalListView extends AdapterView
{

	public ListAdapter adapter;
	/**
	 * A value of -1 means adapter position 0 is the first child; it grows as children scroll off
	 * the left.
	 */
	private int leftIndex = -1;
	private int rightIndex = 0;
	/**
	 * Left coordinate of the first child; it is 0 or negative once the content has scrolled left.
	 */
	private int displayOffset = 0;
	public final CompatScroller scroller;
	/**
	 * Target scroll position. layoutChildren moves the children by scrollBase - currentX and then
	 * sets scrollBase to it.
	 */
	public int currentX;
	/**
	 * Both scroll bounds stay unbounded until layoutChildren sees the first or last item on
	 * screen.
	 */
	private int maxX = Integer.MAX_VALUE;
	private int minX = Integer.MIN_VALUE;
	private int itemCount;
	/**
	 * Views dropped while scrolling; obtainView hands them back to the adapter as convertView.
	 */
	private final Queue<View> recycledViews = new LinkedList<View>();
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private boolean dataChanged = false;
	private int selectedIndex;
	/**
	 * Position that scrollToPosition revisits after the next layout; -1 means none.
	 */
	private int pendingSelection = -1;
	private AdapterView.OnItemLongClickListener itemLongClickListener;
	private boolean drawEdgeShades = true;

	private final DataSetObserver dataSetObserver = new HorizontalListDataObserver(this);
	private final GestureDetector gestureDetector;
	private final HorizontalListGestureListener gestureListener = new HorizontalListGestureListener(this, (byte) 0);
	protected int scrollBase;
	private int edgeShaderWidth = 0;
	private Shader edgeShader;
	private final Paint edgePaint = new Paint();
	/**
	 * Width of the fading edge shades: 67 dp converted to pixels.
	 */
	private final int edgeWidth = ViewUtils.dpToPx(67);
	private final Handler handler = new Handler(new HorizontalListMessageCallback(this));
	public final EdgeGlow leftEdgeGlow, rightEdgeGlow;
	private boolean multiSelect;
	private AbsListView.OnScrollListener scrollListener;
	/**
	 * Per-position selection used in multi-select mode. A position that was toggled off stays in
	 * it as a false entry.
	 */
	private final SparseBooleanArray selectedItems;

	// bridge with helper classes
	public static int setItemCount(final HorizontalListView view, final int itemCount) {
		view.itemCount = itemCount;
		return itemCount;
	}

	public static boolean markDataChanged(final HorizontalListView view) {
		view.dataChanged = true;
		return true;
	}

	public static int getSelectedIndex(final HorizontalListView view) {
		return view.selectedIndex;
	}

	public static int setSelectedIndex(final HorizontalListView view, final int selectedIndex) {
		view.selectedIndex = selectedIndex;
		return selectedIndex;
	}

	public static void resetLayoutOf(final HorizontalListView view) {
		view.resetLayout();
	}

	/**
	 * Posts the click and selection listeners and, in multi-select mode, toggles the position.
	 */
	public static void selectAndNotify(final HorizontalListView view, final int position) {
		view.setSelectionInternal(position, true, true);
	}

	public static GestureDetector getGestureDetector(final HorizontalListView view) {
		return view.gestureDetector;
	}

	public static View getChildForIndexOf(final HorizontalListView view, final int index) {
		return view.getChildForIndex(index);
	}

	public static void disallowParentIntercept(final HorizontalListView view) {
		final ViewParent parent = view.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	public static void scheduleLayoutOf(final HorizontalListView view) {
		view.scheduleLayout();
	}

	public static int getMinX(final HorizontalListView view) {
		return view.minX;
	}

	public static int getMaxX(final HorizontalListView view) {
		return view.maxX;
	}

	public static AdapterView.OnItemLongClickListener getItemLongClickListener(final HorizontalListView view) {
		return view.itemLongClickListener;
	}

	public static int getLeftIndexOf(final HorizontalListView view) {
		return view.leftIndex;
	}

	@Override
	public void setAdapter(final Adapter adapter) {
		setAdapter((ListAdapter)adapter);
	}

	public HorizontalListView(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
		this.setClickable(true);
		this.setFocusable(true);
		this.scroller = new CompatScroller(context);
		this.leftEdgeGlow = new EdgeGlow(context);
		this.rightEdgeGlow = new EdgeGlow(context);
		this.gestureDetector = new GestureDetector(context, gestureListener);
		// Long presses are detected only while the view is long-clickable; setLongClickable keeps
		// the two in sync.
		this.gestureDetector.setIsLongpressEnabled(isLongClickable());
		this.selectedItems = new SparseBooleanArray();
		resetFields();
	}

	public void setOnScrollListener(final AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void setDrawEdgeShades(final boolean mode) {
		drawEdgeShades = mode;
		invalidate();
	}

	public final void notifyScrollState(final int state) {
		if (scrollListener != null) {
			// The listener receives null as its AbsListView, because this view is not one.
			scrollListener.onScrollStateChanged(null, state);
		}
	}

	private synchronized void resetFields() {
		leftIndex = -1;
		rightIndex = 0;
		displayOffset = 0;
		scrollBase = 0;
		currentX = 0;
		maxX = Integer.MAX_VALUE;
		minX = Integer.MIN_VALUE;
	}

	/**
	 * Only the flag changes. Views already on screen keep their selected state until they are
	 * obtained again or reselected.
	 */
	public void setMultiSelect(final boolean r) {
		if (multiSelect != r) {
			multiSelect = r;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void setEnabled(final boolean enabled) {
		// A disabled view is drawn at half opacity, but only when SdkVersion.atLeastSdk11Alt
		// holds, since setAlpha needs API 11. The isEnabled comparison skips calls that would not
		// change the state.
		if (isEnabled() != enabled && SdkVersion.atLeastSdk11Alt) {
			setAlpha(enabled? 1.0f: 1f / 2f);
		}
		super.setEnabled(enabled);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Returning false lets a disabled list pass touches on without consuming them.
		if (!isEnabled()) {
			return false;
		}
		return gestureListener.onTouch(event);
	}

	@Override
	public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener itemSelectedListener) {
		this.itemSelectedListener = itemSelectedListener;
	}

	@Override
	public void setOnItemClickListener(final AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return getChildForIndex(selectedIndex);
	}

	/**
	 * Maps an adapter position to a child by subtracting leftIndex + 1: with leftIndex 4, position
	 * 7 is child 2. Positions not on screen give null.
	 */
	private View getChildForIndex(final int index) {
		View view = null;
		if (index >= 0
			&& index < itemCount
			&& index >= leftIndex + 1
			&& index <= this.rightIndex)
		{
			view = getChildAt(index - (leftIndex + 1));
		}
		return view;
	}

	/**
	 * Passing the current adapter again returns early without a reset. Otherwise the observer
	 * moves to the new adapter, the item count is cached, and resetLayout drops all children, the
	 * scroll state and the selections.
	 */
	public void setAdapter(final ListAdapter adapter) {
		if (adapter == this.adapter) {
			return;
		}
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
		this.itemCount = this.adapter == null ? 0 : this.adapter.getCount();
		resetLayout();
	}

	private void resetLayout() {
		resetFields();
		selectedIndex = -1;
		selectedItems.clear();
		recycledViews.clear();
		removeAllViewsInLayout();
		requestLayout();
	}

	public int getDisplayOffset() {
		return displayOffset;
	}

	public int getLeftIndex() {
		return leftIndex;
	}

	@Override
	public void setLongClickable(final boolean flag) {
		this.gestureDetector.setIsLongpressEnabled(flag);
		super.setLongClickable(flag);
	}

	/**
	 * Positions at or past itemCount become -1, meaning no selection. In multi-select mode the
	 * position's flag is set, or toggled when expand is true (so a selected position 3 becomes
	 * unselected), and the call always counts as a new selection. In single mode the old view is
	 * deselected before selectedIndex moves. With post set, the click listener is posted for any
	 * valid selection even if it did not change, while the selection listener is posted only for a
	 * new one.
	 */
	private void setSelectionInternal(final int index, final boolean post, final boolean expand) {
		int decoratedIndex = index;
		if (decoratedIndex >= itemCount) {
			decoratedIndex = -1;
		}
		boolean newSelection = selectedIndex != decoratedIndex;
		boolean status = true;
		if (multiSelect) {
			if (expand) {
				status = !selectedItems.get(decoratedIndex);
			}
			selectedItems.put(decoratedIndex, status);
			newSelection = true;
		}
		View view = null;
		if (newSelection) {
			if (!multiSelect) {
				view = getSelectedView();
				if (view != null) {
					view.setSelected(false);
					view = null;
				}
			}
			selectedIndex = decoratedIndex;
			view = getSelectedView();
			if (view != null) {
				view.setSelected(status);
			}
		}
		if (post) {
			if (view == null) {
				view = getChildForIndex(decoratedIndex);
			}
			long id = 0L;
			// The item id stays 0 when nothing is selected.
			if (selectedIndex >= 0) {
				id = adapter.getItemId(selectedIndex);
			}
			final AdapterView.OnItemClickListener itemClickListener = this.itemClickListener;
			final int selectedIndex = this.selectedIndex;
			if (itemClickListener != null) {
				if (selectedIndex >= 0) {
					post(new HorizontalListItemClickTask(this, itemClickListener, view, selectedIndex, id));
				}
			}
			final AdapterView.OnItemSelectedListener itemSelectedListener = this.itemSelectedListener;
			if (newSelection && itemSelectedListener != null)
			{
				post(new HorizontalListItemSelectTask(this, selectedIndex, itemSelectedListener, view, id));
			}
		}
	}

	/**
	 * If the position has no child, the layout restarts with that position as the first child, and
	 * pendingSelection makes the next layout call back here to align it. If the child is only
	 * partly visible, currentX moves by the overhang. A child at left -20 gives delta -20, so the
	 * next layout shifts the children 20 px right; a child ending at 520 in a 480 px view shifts
	 * them 40 px left.
	 */
	private void scrollToPosition(final int position) {
		if (position >= 0 && position < itemCount) {
			scroller.forceFinished(true);
			final View child = getChildForIndex(position);
			if (child == null) {
				pendingSelection = position;
				int index = position;
				if (index < 0) {
					index = 0;
				} else if (index >= itemCount) {
					index = itemCount - 1;
				}
				resetFields();
				leftIndex = index - 1;
				rightIndex = leftIndex + 1;
				displayOffset = 0;
				removeAllViewsInLayout();
				requestLayout();
			} else {
				int delta = 0;
				if (child.getLeft() < 0) {
					delta = child.getLeft();
				} else if (child.getRight() > getWidth()) {
					delta = child.getRight() - getWidth();
				}
				if (delta != 0) {
					currentX = delta + scrollBase;
					scheduleLayout();
				}
			}
		}
	}

	@Override
	public void setSelection(final int position) {
		// Nothing is posted here, so setSelection notifies no listeners.
		setSelectionInternal(position, false, false);
		if (selectedIndex >= 0) {
			pendingSelection = selectedIndex;
			scrollToPosition(selectedIndex);
		}
	}

	/**
	 * Counts the true entries first to size the array exactly, then copies their keys, which
	 * SparseBooleanArray keeps in ascending order.
	 */
	public int[] getSelectedIndexes() {
		int count = 0;
		final int size = selectedItems.size();
		for (int i = 0; i < size; ++i) {
			if (selectedItems.valueAt(i)) {
				++count;
			}
		}
		final int indexes[] = new int[count];
		int next = 0;
		for (int i = 0; i < size; ++i) {
			if (selectedItems.valueAt(i)) {
				indexes[next++] = selectedItems.keyAt(i);
			}
		}
		return indexes;
	}

	/**
	 * Marks every given position, then selects and scrolls to the smallest one. An empty array
	 * just leaves the cleared set.
	 */
	public void setSelectedIndexes(final int[] indexes) {
		selectedItems.clear();
		int minPosition = Integer.MAX_VALUE;
		for (final int position: indexes) {
			if (minPosition > position) {
				minPosition = position;
			}
			selectedItems.put(position, true);
		}
		if (minPosition < Integer.MAX_VALUE) {
			setSelection(minPosition);
		}
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedIndex;
	}

	@Override
	public Object getSelectedItem() {
		if (selectedIndex >= 0
			&& selectedIndex < itemCount
			&& adapter != null)
		{
			return adapter.getItem(selectedIndex);
		} else {
			return null;
		}
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		boolean edgeInvalidate = false;
		final int edgeWidth = this.edgeWidth;
		final int width = getWidth();
		final int height = getHeight();
		// Glows are drawn before the children, so the children paint over them. Each glow is
		// rotated to lie along its side edge, a quarter of the height down.
		if (!leftEdgeGlow.isFinished())
		{
			canvas.save();
			canvas.translate(0, height / 4);
			canvas.rotate(-90);
			edgeInvalidate = leftEdgeGlow.draw(canvas) || edgeInvalidate;
			canvas.restore();
		}
		if (!rightEdgeGlow.isFinished())
    	{
    		canvas.save();
    		canvas.translate(width, height / 4);
    	    canvas.rotate(90);
    	    edgeInvalidate = rightEdgeGlow.draw(canvas) || edgeInvalidate;
    	    canvas.restore();
    	}
		// EdgeGlow.draw returning true means its animation continues, so another frame is
		// requested.
		if (edgeInvalidate) {
			this.postInvalidate();
		}
		super.dispatchDraw(canvas);
		int leftLeftEdge;
		// The left shade is full width while items are hidden to the left. Otherwise it matches
		// how far the first child extends past the left edge, which is -displayOffset.
		if (leftIndex >= 0) {
			leftLeftEdge = edgeWidth;
		} else {
			leftLeftEdge = -displayOffset;
		}
		int rightLeftEdge;
		// The right shade works the same way: full width while items remain to the right,
		// otherwise the last child's overhang past the right edge.
		if (rightIndex < itemCount) {
			rightLeftEdge = edgeWidth;
		} else {
			rightLeftEdge = 0;
		}
		if (rightLeftEdge < edgeWidth) {
			final int childCount = getChildCount();
			if (childCount > 0) {
				rightLeftEdge = getChildAt(childCount - 1).getRight() - width;
			}
		}
		if (drawEdgeShades) {
			final Paint edgePaint = this.edgePaint;
			edgePaint.setStyle(Paint.Style.FILL);
			// The gradient is built once per width and reused for both sides.
			if (edgeIsNotValid(edgeWidth)) {
				edgeShader = new LinearGradient(
					0, 0, edgeWidth, 0,
					0xB4000000, 0x00000000, Shader.TileMode.CLAMP
				);
				edgeShaderWidth = edgeWidth;
			}
			edgePaint.setShader(edgeShader);
			// Shade opacity scales with the overhang, capped at edgeWidth. An overhang of 67 px
			// with edgeWidth 201 px gives alpha 255*67/201 = 85. Overhangs of 1 px or less draw
			// nothing.
			if (leftLeftEdge > 1) {
				edgePaint.setAlpha(
					(int)(((float)255
						* (float)Math.min(edgeWidth, leftLeftEdge)
					) / (float)edgeWidth
				));
				canvas.drawRect(0, 0, edgeWidth, height, edgePaint);
			}
			if (rightLeftEdge > 1) {
				edgePaint.setAlpha(
					(int)(((float)255
						* (float)Math.min(edgeWidth, rightLeftEdge)
					) / (float)edgeWidth
				));
				canvas.save();
				// Mirroring the canvas lets the right shade reuse the left-to-right gradient.
				canvas.translate(width, 0);
				canvas.scale(-1, 1);
				canvas.drawRect(0, 0, edgeWidth, height, edgePaint);
				canvas.restore();
			}
		}
	}

	private boolean edgeIsNotValid(final int edgeShadesWidth) {
		return edgeShader == null || edgeShaderWidth != edgeShadesWidth;
	}

	/**
	 * A child may be at most as wide as the list and is exactly as tall.
	 */
	private void measureChild(final View child) {
		child.measure(
			MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
			MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY)
		);
	}

	private void addChildView(final View child, final int index) {
		final ViewGroup.LayoutParams params = child.getLayoutParams();
		// Children without layout params get wrap-content width and match-parent height; index -1
		// appends and 0 prepends.
		addViewInLayout(
			child,
			index,
			params == null ?
				new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT)
			: params,
			true
		);
		measureChild(child);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int desiredHeight = heightSize;
		int desiredWidth = widthSize;
		// When the height is not fixed and there are items, the height comes from the first item
		// measured with an unspecified width. Otherwise the given sizes are used unchanged.
		if (!(itemCount <= 0 || heightMode == MeasureSpec.EXACTLY)) {
			View child = getChildAt(0);
			if (child == null) {
				child = obtainView(0);
			}
			child.measure(
				MeasureSpec.makeMeasureSpec(0, 0),
				MeasureSpec.makeMeasureSpec(heightSize, heightMode)
							);
			desiredHeight = child.getMeasuredHeight();
		}
		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	private View obtainView(final int position)
	{
		View result = null;
		// poll gives null when the queue is empty, and the adapter then receives null as
		// convertView.
		final View recycleView = recycledViews.poll();
		if (adapter != null) {
			result = adapter.getView(position, recycleView, this);
		} else {
			throw new RuntimeException("HLV.obtainView adapter assert");
		}
		// The selected state is reapplied because a recycled view may still carry another
		// position's state.
		result.setSelected(
			multiSelect
				? selectedItems.get(position)
				: position == selectedIndex
		);
		return result;
	}

	private void recycleView(final View view) {
		recycledViews.offer(view);
	}

	public final void layoutChildren() {
		if (adapter == null) {
			return;
		}
		// Bounds that have crossed are discarded and reset to unbounded.
		if (minX > maxX) {
			maxX = Integer.MAX_VALUE;
			minX = Integer.MIN_VALUE;
		}
		// After a data change, the children on screen are rebound in place to the same adapter
		// positions, keeping the first child's left edge. Children beyond the new item count are
		// recycled, and rightIndex is recomputed from the child count.
		if (dataChanged) {
			final int oldSize = getChildCount();
			int first = 0;
			if (oldSize > 0) {
				first = getChildAt(0).getLeft();
			}
			int visible = leftIndex + 1;
			for (int childIndex = 0, adapterIndex = visible; childIndex < oldSize && adapterIndex < itemCount; ++childIndex, ++adapterIndex) {
				final View oldView = getChildAt(childIndex);
				final View newView;
				if (adapter == null) {
					newView = null;
				} else {
					newView = adapter.getView(adapterIndex, oldView, this);
				}
				if (newView != oldView) {
					removeViewInLayout(oldView);
					if (newView != null) {
						addChildView(newView, childIndex);
					}
				} else {
					measureChild(oldView);
				}
			}
			while (getChildCount() > 0 && visible + getChildCount() > itemCount) {
				final View extra = getChildAt(getChildCount() - 1);
				recycleView(extra);
				removeViewInLayout(extra);
			}
			if (leftIndex >= itemCount) {
				leftIndex = itemCount - 1;
			}
			rightIndex = leftIndex + 1 + getChildCount();
			positionChildren(first);
			dataChanged = false;
		}
		final int previousX = currentX;
		// A running fling or scroll animation supplies the new currentX.
		if (scroller.computeScrollOffset()) {
			currentX = scroller.getCurrX();
		}
		// Scrolling past a bound clamps currentX and stops the scroller. A fling that hits the
		// bound feeds its velocity to that side's glow.
		if (currentX < minX) {
			if (scroller.isFlinging() && !leftEdgeGlow.isActive()) {
				leftEdgeGlow.absorb((int)scroller.getCurrVelocity());
			}
			currentX = minX;
			scroller.forceFinished(true);
		}
		if (currentX > maxX) {
			if (scroller.isFlinging() && !rightEdgeGlow.isActive()) {
				rightEdgeGlow.absorb((int)scroller.getCurrVelocity());
			}
			currentX = maxX;
			scroller.forceFinished(true);
		}
		// Pixel shift for this pass: with scrollBase 100 and currentX 130, delta is -30 and the
		// children move 30 px left.
		final int delta = scrollBase - currentX;
		boolean removed = false;
		View child = getChildAt(0);
		// Children entirely off the left are recycled. Their widths are added to displayOffset so
		// the remaining children keep their place, and leftIndex advances.
		while (child != null && child.getRight() + delta <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycleView(child);
			removeViewInLayout(child);
			++leftIndex;
			removed = true;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Children entirely off the right are recycled, and rightIndex moves back.
		while (child != null && child.getLeft() + delta >= getWidth()) {
			recycleView(child);
			removeViewInLayout(child);
			--rightIndex;
			removed = true;
			child = getChildAt(getChildCount() - 1);
		}
		boolean added = false;
		int lastRight = 0;
		// With no children (a fresh layout or after a jump), items are filled in from rightIndex
		// until the width is covered.
		if (getChildCount() == 0) {
			if (itemCount > 0) {
				final int width = getWidth();
				int accumulatedWidth = 0;
				while (rightIndex < itemCount && accumulatedWidth + delta < width) {
					final View temp = obtainView(rightIndex);
 					addChildView(temp, -1);
 					accumulatedWidth += temp.getMeasuredWidth();
 					++rightIndex;
					added = true;
				}
				// When items remain on both sides, the last child added on the right is taken back
				// before filling to the left.
				if (rightIndex < itemCount - 1 && leftIndex >= 0) {
					final View childToRemove = getChildAt(getChildCount() - 1);
					if (childToRemove != null) {
						accumulatedWidth -= childToRemove.getMeasuredWidth();
						recycleView(childToRemove);
						removeViewInLayout(childToRemove);
						--rightIndex;
						added = true;
					}
				}
				// Fills leftward from leftIndex while the width is still not covered.
				while (accumulatedWidth + delta < width && leftIndex >= 0) {
					final View temp = obtainView(leftIndex);
 					addChildView(temp, 0);
 					accumulatedWidth += temp.getMeasuredWidth();
 					--leftIndex;
					added = true;
				}
				// At the end of the data the content is aligned to the right edge but never placed
				// right of 0. A 480 px width with 300 px of content gives 180, which is clamped to
				// 0, while 600 px of content gives -120.
				if (rightIndex >= itemCount) {
					displayOffset = width - (accumulatedWidth + delta);
					if (displayOffset > 0) {
						displayOffset = 0;
					}
				} else {
					displayOffset = 0;
				}
				scrollBase = displayOffset;
				currentX = scrollBase;
				// Bounds are fixed for whichever ends are already on screen.
				final boolean outsideLeft = leftIndex == -1;
				final boolean outsideRight = rightIndex == itemCount;
				if (outsideLeft) {
					minX = scrollBase;
					if (outsideRight) {
						minX += displayOffset;
					}
				}
				if (outsideRight) {
					maxX = scrollBase;
				}
			}
		} else {
			final View lastChild = getChildAt(getChildCount() - 1);
			if (lastChild != null) {
				lastRight = lastChild.getRight();
			}
			// Appends items while the right edge leaves a gap. When the last item is added, maxX
			// becomes the scroll at which its right edge meets the view's right edge.
			while (rightIndex < itemCount && lastRight + delta < getWidth()) {
				final View temp = obtainView(rightIndex);
 				addChildView(temp, -1);
 				lastRight += temp.getMeasuredWidth();
				if (rightIndex == itemCount - 1) {
					maxX = scrollBase + lastRight - getWidth();
				}
				++rightIndex;
				added = true;
			}
			final View firstChild = getChildAt(0);
			int firstLeft = 0;
			if (firstChild != null) {
				firstLeft = firstChild.getLeft();
			}
			if (itemCount > 0) {
				// Prepends items while the left edge leaves a gap, lowering displayOffset by each
				// width; adding item 0 sets minX.
				while (leftIndex >= 0 && firstLeft + delta > 0) {
					final View temp = obtainView(leftIndex);
 					addChildView(temp, 0);
 					firstLeft -= temp.getMeasuredWidth();
					if (leftIndex == 0) {
						minX = scrollBase + firstLeft;
					}
					--leftIndex;
					displayOffset -= temp.getMeasuredWidth();
					added = true;
				}
			}
		}
		// Children are placed from the shifted offset, and scrollBase catches up with currentX so
		// the next pass applies only new movement.
		displayOffset += delta;
		positionChildren(displayOffset);
		scrollBase = currentX;
		if (pendingSelection >= 0) {
			final int position = pendingSelection;
			// Cleared before the call, because scrollToPosition may set it again.
			pendingSelection = -1;
			scrollToPosition(position);
		}
		// no child was added or removed, so only a redraw is needed
		if (!added && !removed) {
			invalidate();
		}
		// While the scroller runs, another layout pass is queued. Once it stops and no touch
		// scroll is under way, the listener hears SCROLL_STATE_IDLE.
		if (!scroller.isFinished()) {
			scheduleLayout();
		} else if (!gestureListener.isScrolling) {
			notifyScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	private void scheduleLayout() {
		// Message 1 goes to the handler built with HorizontalListMessageCallback.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onLayout(final boolean changed, final int le, final int t, final int r, final int b) {
		super.onLayout(changed, le, t, r, b);
		// Glows are sized to half the view's height and an eighth of its width, and every layout
		// pass repositions the children.
		final int w = (b - t) / 2;
		final int max = (r - le) / 8;
		leftEdgeGlow.setSize(w, max);
		rightEdgeGlow.setSize(w, max);
		layoutChildren();
	}

	/**
	 * Places the children side by side from leftMost at their measured sizes. leftMost -30 with
	 * widths 100 and 120 gives spans -30..70 and 70..190.
	 */
	private void positionChildren(final int leftMost) {
		final int count = getChildCount();
		if (count > 0) {
			for (int i = 0, left = leftMost; i < count; ++i) {
				final View v = getChildAt(i);
				final int width = v.getMeasuredWidth();
				v.layout(
					left,
					0,
					left + width,
					v.getMeasuredHeight()
				);
				left += width;
			}
		}
	}

}
