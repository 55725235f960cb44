/*
 * Turns touch gestures on a HorizontalListView into pressed states, selection, long clicks,
 * scrolling and flings. onTouch feeds each event to the list's GestureDetector, which calls back
 * into onDown, onScroll, onFling and onLongPress here; onTouch then handles up and cancel itself.
 * A touched child is pressed on down and stays pressed until a scroll, fling, long press, up or
 * cancel clears it, and only an up selects it. Scrolling moves the list's currentX directly, and
 * dragging past the min or max pulls the edge glows.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pelmetix.widgets.HorizontalListView;

public final class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final HorizontalListView listView;
	private int listWidth;
	
	private View pressedView;
	private int pressedIndex;
	public boolean isScrolling;
	
	private HorizontalListGestureListener(final HorizontalListView listView) {
		this.listView = listView;
	}
	
	public HorizontalListGestureListener(final HorizontalListView listView, final byte marker) {
		this(listView);
	}
	
	/**
	 * The field is cleared first, so a second call does nothing; when select is true, the pressed
	 * adapter index is selected and listeners are notified before the view is unpressed.
	 */
	private void clearPressed(final boolean select) {		
		if ( pressedView != null ) {
			final View clearedView = pressedView;
			pressedView = null;
			if ( select ) {
				HorizontalListView.selectAndNotify(listView, pressedIndex);
			}
			clearedView.setPressed(false);
		}
	}
	
	public final boolean onTouch(final MotionEvent event) {
		final boolean result = HorizontalListView.getGestureDetector(listView).onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if ( action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP ) {
			clearPressed(action == MotionEvent.ACTION_UP);
			isScrolling = false;
			// State 0 is sent only once the scroller has stopped, so a fling that keeps running
			// after the finger lifts does not report it.
			if ( listView.scroller.isFinished() ) {
				listView.notifyScrollState(0);
			}
			// both edges are released, no short-circuit
			boolean activated = listView.rightEdgeGlow.onRelease() | (!listView.leftEdgeGlow.onRelease() ? false : true);
			if ( activated ) {
				listView.postInvalidate();
			}
		}
		return result;
	}
	
	public final boolean onDown(MotionEvent event) {
		isScrolling = false;
		listView.scroller.forceFinished(true);
		if ( pressedView != null ) {
			pressedView.setPressed(false);
			pressedIndex = -1;
		}
		
		// findChildAt gives an adapter index, or -1 when no child is under the finger; listWidth
		// is captured on each down for the overscroll ratios in onScroll.
		pressedIndex = findChildAt(event);
		listWidth = listView.getWidth();
		View pressed = HorizontalListView.getChildForIndexOf(listView, pressedIndex);
		if (pressed != null) {
			pressedView = pressed;
			pressed.setPressed(true);
		}
		
		return true;
	}	
	
	public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		clearPressed(false);
		HorizontalListView.disallowParentIntercept(listView);

		// Velocity is negated so that a leftward fling, which has a negative velocityX, increases
		// currentX; x bounds span the whole int range and y stays at 0.
		listView.scroller.fling(listView.currentX, 0, (int) -velocityX, 0, 
				Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
		listView.notifyScrollState(2);
		HorizontalListView.scheduleLayoutOf(listView);
		return true;
	}
	
	public final boolean onScroll(MotionEvent event1, MotionEvent event2, float deltaX, float deltaY) {
		clearPressed(false);
		if ( !isScrolling ) {
			listView.notifyScrollState(1);
			isScrolling = true;
			// Only the first scroll event of a gesture tests direction: unless the horizontal
			// delta is more than twice the vertical one (dx 10, dy 6 gives 10 <= 12), it returns
			// false without moving. Later events scroll regardless because isScrolling is now
			// true.
			if ( Math.abs(deltaX) <= Math.abs(deltaY) * 2 ) {
				return false;
			}
		}
		
		HorizontalListView.disallowParentIntercept(listView);
		listView.currentX += (int) deltaX;
		// Distance past the min is divided by the list width, so 50px past on a 500px list pulls
		// 0.1; when not past, -1f/listWidth is passed instead.
		float overScroll = listView.currentX < HorizontalListView.getMinX(listView)
				? (HorizontalListView.getMinX(listView) - listView.currentX) : -1f;
		listView.leftEdgeGlow.onPull(overScroll / (float)listWidth);
		overScroll = listView.currentX > HorizontalListView.getMaxX(listView)
				? (listView.currentX - HorizontalListView.getMaxX(listView)) : -1f;
		listView.rightEdgeGlow.onPull(overScroll / (float)listWidth);
		
		// Children are not moved here; they move when the scheduled layout runs.
		HorizontalListView.scheduleLayoutOf(listView);
				
		return true;
	}
	
  public final void onLongPress(MotionEvent event) {
  	clearPressed(false);
		int index = findChildAt(event);
    if ( index >= 0 ) {
			View pressed = HorizontalListView.getChildForIndexOf(listView, index);
			View selectedView = pressed;
			HorizontalListView parent = listView;
			HorizontalListView.selectAndNotify(listView, index);
			
			if ( HorizontalListView.getItemLongClickListener(listView) != null ) {
				HorizontalListView.getItemLongClickListener(listView)
						.onItemLongClick(parent, selectedView, 
								index, listView.adapter.getItemId(index));
			}
		}
  }
	
	// adapter position of the child under the touch point, or -1
	private int findChildAt(final MotionEvent event) {
		final int size = listView.getChildCount();
		int result = -1;
		for (int i = 0; i < size; i += 1) {
			final View view = listView.getChildAt(i);
			final Rect bounds = new Rect();
			final int[] location = new int[2];
			view.getLocationOnScreen(location);
			bounds.set(location[0], location[1], location[0] + view.getWidth(),
					location[1] + view.getHeight());
			if ( bounds.contains((int) event.getRawX(), (int) event.getRawY()) ) {
				result = i;
				break;
			}
		}
		// Child i maps to adapter index leftIndex + 1 + i, so with leftIndex 4 the first child is
		// index 5.
		return result >= 0 ? (HorizontalListView.getLeftIndexOf(listView) + 1 + result) : result;
	}
}
