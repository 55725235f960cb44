/*
 * A ListView whose rows can be dragged by a child view with the id named "grabber", active only
 * while dragDelegate or dropCallback is set. On touch down over the handle, onInterceptTouchEvent
 * copies the row into a bitmap shown in a separate window. onTouchEvent then moves that window,
 * hides the source row, tracks dropPosition and scrolls the list near its edges. On up or cancel,
 * removeDragView tears the window down and relayoutChildren shows the rows again. The rect field
 * is shared scratch space for several methods.
 */
package com.pelmetix.lib.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import tiny.lib.misc.utils.Strings;
import tiny.lib.misc.widget.ExListView;

/**
 * ListView whose items can be dragged by a grabber view.
 */
public class TouchListView extends ExListView
{
	private GestureDetector gestureDetector;

	/**
	 * 1 fades the drag image by x, 0 makes it follow x, any other value sets alpha from
	 * highlighted.
	 */
	private int dragMode = -1;
	private int dropPosition;
	int sourcePosition;
	Rect rect = new Rect();

	private int grabberId = -1;
	private int dragBackgroundColor = 0x40000000;
	private final int touchSlop;
	/**
	 * touchOffset is the distance from the touch to the row top, and rawYOffset converts view y to
	 * screen y, so the image keeps the grab point under the finger.
	 */
	private int touchOffset, rawYOffset;
	/**
	 * Bounds in view y beyond which the list scrolls during a drag.
	 */
	private int scrollTopLimit, scrollBottomLimit;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	private int itemHeight, halfItemHeight;

	private float dragAlpha = 0.35f, normalAlpha = 0.85f;
	private boolean highlighted = false;
	private Bitmap dragBitmap;
	ImageView dragView;

	private DragDelegate dragDelegate;
	private DropCallback dropCallback;
	ScrollCallback scrollCallback;

	private int viewHeight;

	public TouchListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public TouchListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// Without attributes, itemHeight stays 0 and grabberId stays -1.
		if (attrs != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(new int[] { android.R.attr.listPreferredItemHeight });
			itemHeight = a.getDimensionPixelSize(0, 50);
			halfItemHeight = itemHeight / 2;

			grabberId = Strings.getResourceId(context, "id", "grabber");
			dragMode = -1;

			a.recycle();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// The gesture detector is created lazily, only when scrollCallback is set and dragMode is
		// 0.
		if (scrollCallback != null && gestureDetector == null)
		{
			if (dragMode == 0)
				gestureDetector = new GestureDetector(getContext(), new GestureListener(this));
		}

		if (dragDelegate != null || dropCallback != null)
		{
			View fooView;
			int x, y;

			switch (ev.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					x = (int) ev.getX();
					y = (int) ev.getY();

					int itemnum = pointToPosition(x, y);
					if (itemnum == AdapterView.INVALID_POSITION)
						break;

					// Child index is adapter position minus the first visible position.
					fooView = getChildAt(itemnum - getFirstVisiblePosition());
					this.touchOffset = y - fooView.getTop();
					this.rawYOffset = (int)ev.getRawY() - y;

					View dragHandle = fooView.findViewById(grabberId);
					if (dragHandle != null)
					{
						final Rect rect = this.rect;
						rect.left = dragHandle.getLeft();
						rect.right = dragHandle.getRight();
						rect.top = dragHandle.getTop();
						rect.bottom = dragHandle.getBottom();

						// Only x is compared with the handle's bounds.
						if (rect.left < x && x < rect.right)
						{
							// изображение для перетаскивания
							fooView.destroyDrawingCache();
							fooView.setDrawingCacheEnabled(true);
							// A copy is taken because the drawing cache belongs to the row view.
							Bitmap bitmap = Bitmap.createBitmap(fooView.getDrawingCache());

							removeDragView(); // уничтожение предыдущего перетаскиваемого представления

							// lp для окна перетаскиваемого изображения
							layoutParams = new WindowManager.LayoutParams();
							layoutParams.gravity = Gravity.TOP;
							layoutParams.x = 0;
							// y - touchOffset is the row top; adding rawYOffset places the window
							// at the row's screen position.
							layoutParams.y = y - this.touchOffset + this.rawYOffset;
							layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
							layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
							// NOT_TOUCHABLE lets touches keep reaching the list under the image.
							layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
															| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
															| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
															| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
															| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
							layoutParams.format = PixelFormat.TRANSLUCENT;
							layoutParams.windowAnimations = 0;

							Context context = getContext();
							ImageView view = new ImageView(context);
							view.setBackgroundColor(this.dragBackgroundColor);
							view.setImageBitmap(bitmap);
							dragBitmap = bitmap;

							highlighted = false;

							windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
							windowManager.addView(view, layoutParams);
							dragView = view;

							dropPosition = itemnum;
							sourcePosition = itemnum;

							viewHeight = getHeight();
							final int touchOffset = touchSlop;
							// With height 900, y 100 and slop 16, the limits are 84 and 600, so a
							// drag begun near an edge does not scroll at once.
							scrollTopLimit = Math.min(y - touchOffset, viewHeight / 3);
							scrollBottomLimit = Math.max(y + touchOffset, viewHeight * 2 / 3);
							// No super call here; once dragView is set, onTouchEvent handles the
							// following events.
							return false;
						}
						else
							// касание вне захвата
							removeDragView();
					}
					break;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Scans children from bottom to top by hit rect; for y above the list it looks one item height
	 * lower and returns the position before it, e.g. y -20 and item height 50 probe y 30.
	 */
	private int findItemPosition(int x, int y)
	{
		int position = AdapterView.INVALID_POSITION;

		if (y >= 0)
		{
			final Rect rect = this.rect;

			for (int i = getChildCount() - 1; i >= 0; i--)
			{
				View child = getChildAt(i);

				child.getHitRect(rect);
				if (rect.contains(x, y))
				{
					position = getFirstVisiblePosition() + i;
					break;
				}
			}
		}
		else
		{
			int below = findItemPosition(x, y + this.itemHeight);
			if (below > 0)
				position = below - 1;
		}

		return position;
	}

	/**
	 * Makes every child visible again; when a child index is missing it lays out once more and
	 * stops if the child is still missing. Forced mode resets the adapter while keeping the scroll
	 * offset, which needs at least one child.
	 */
	final void relayoutChildren(boolean forced)
	{
		for(int i = 0;;i++)
		{
			View view = getChildAt(i);
			if (view == null)
			{
				if (forced)
				{
					final int firstVisiblePosition = getFirstVisiblePosition();
					final int topmostPosition = getChildAt(0).getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(firstVisiblePosition, topmostPosition);
				}
				layoutChildren();
				view = getChildAt(i);
				if (view == null)
					break;
			}
			view.setLayoutParams(view.getLayoutParams());
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(ev);

		// && binds tighter, so plain list handling applies when both callbacks are null or no drag
		// is in progress.
		if (dragDelegate == null && dropCallback == null || dragView == null)
			return super.onTouchEvent(ev);
		
		View fooView;
		int x, y;
		final int action = ev.getAction();

		switch (action)
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				final Rect rect = this.rect;
				// The bounds are read before removeDragView clears dragView.
				dragView.getDrawingRect(rect);

				removeDragView();

				// режим 1: элемент отпущен у правого края
				if (dragMode == 1 && ev.getX() > rect.right * 3 / 4)
					relayoutChildren(true);
				else
					relayoutChildren(false);

				break;

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:

				x = (int) ev.getX();
				y = (int) ev.getY();
				updateDragWindow(x, y);

				// x 0 makes the lookup depend on y only; a point above the list maps to position
				// 0.
				int itemnum = findItemPosition(0, y);
				if (itemnum < 0 && y < 0)
					itemnum = 0;
				if (itemnum >= 0)
				{
					if (action == MotionEvent.ACTION_DOWN || itemnum != dropPosition)
					{
						if (dragDelegate != null)
						{
							boolean a = dragDelegate.isDropAllowed();
							// highlighted is kept as the inverse of isDropAllowed;
							// updateDragWindow(-1, -1) changes only alpha.
							if (highlighted == a)
							{
								highlighted = !a;
								updateDragWindow(-1, -1);
							}
						}
						else if (highlighted)
						{
							highlighted = false;
							updateDragWindow(-1, -1);
						}

						dropPosition = itemnum;
						itemnum = dropPosition - getFirstVisiblePosition();
						if (dropPosition > sourcePosition)
							itemnum++;

						// Only the source row is hidden, so the drag image stands in for it.
						fooView = getChildAt(this.sourcePosition - getFirstVisiblePosition());
						for (int i = 0;;i++)
						{
							View child = getChildAt(i);
							if (child == null)
								break;

							int visibility;
							if (child.equals(fooView))
								visibility = View.INVISIBLE;
							else
							{
								if (i == itemnum)
								{
									visibility = dropPosition < getCount() ? View.VISIBLE : View.INVISIBLE;
									visibility = View.VISIBLE;
								}
								else
									visibility = View.VISIBLE;
							}

							// Reassigning the same layout params requests a new layout of the
							// child.
							child.setLayoutParams(child.getLayoutParams());
							child.setVisibility(visibility);
						}
					}

					// прокрутка списка, если представление достигло границ ListView
					if (y >= viewHeight / 3)
						scrollTopLimit = viewHeight / 3;
					if (y <= viewHeight * 2 / 3)
						scrollBottomLimit = viewHeight * 2 / 3;

					// With height 900 and bottom limit 600, y 700 scrolls by 4 and y 800 by 16;
					// with top limit 300, y 100 scrolls by -16.
					int scrollSpeed;
					if (y > scrollBottomLimit)
						scrollSpeed = y > (viewHeight + scrollBottomLimit) / 2 ? 16 : 4;
					else if (y < scrollTopLimit)
						scrollSpeed = y < scrollTopLimit / 2 ? -16 : -4;
					else
						scrollSpeed = 0;

					if (scrollSpeed != 0)
					{
						// Scrolls by re-anchoring the middle row with its top shifted by
						// scrollSpeed, probing lower if the middle falls on a divider.
						itemnum = pointToPosition(0, viewHeight / 2);
						if (itemnum == AdapterView.INVALID_POSITION)
							itemnum = pointToPosition(0, viewHeight / 2 + getDividerHeight() + 64);

						fooView = getChildAt(itemnum - getFirstVisiblePosition());
						if (fooView != null)
							setSelectionFromTop(itemnum, fooView.getTop() - scrollSpeed);
					}
				}
				break;
		}
		return true;
	}

	private void updateDragWindow(int x, int y)
	{
		if (dragMode == 1)
		{
			float alpha = 1f;
			int width = dragView.getWidth();
			// Width 400 and x 300 give alpha 100 / 200 = 0.5; any x up to 200 keeps alpha 1.
			if (x > width / 2)
				alpha = (float)(width - x) / (width / 2);
			layoutParams.alpha = alpha;
		}
		else if (dragMode == 0)
			layoutParams.x = x;
		else
			layoutParams.alpha = (highlighted ? dragAlpha : normalAlpha);
		// A negative x means an alpha-only refresh with no move.
		if (x >= 0)
			layoutParams.y = y - touchOffset + rawYOffset;
		windowManager.updateViewLayout(dragView, layoutParams);
	}

	/**
	 * Does nothing when no drag is shown; the bitmap is recycled after the ImageView lets go of
	 * it.
	 */
	final void removeDragView()
	{
		if (dragView != null)
		{
			dragView.setVisibility(View.GONE);
			((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(dragView);

			dragView.setImageDrawable(null);
			dragView = null;
		}

		if (dragBitmap != null)
		{
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}
}
