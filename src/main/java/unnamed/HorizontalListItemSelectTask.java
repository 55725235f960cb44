/*
 * Stores a selection result and delivers it to an OnItemSelectedListener, with the list view as
 * parent, whenever this Runnable is run.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelmetix.widgets.HorizontalListView;

public final class HorizontalListItemSelectTask implements Runnable {

	final HorizontalListView listView;
	final int position;
	final AdapterView.OnItemSelectedListener listener;
	final View view;
	final long id;
	
	public HorizontalListItemSelectTask(
			final HorizontalListView listView, 
			final int position,
			final AdapterView.OnItemSelectedListener listener, 
			final View view,
			final long id) {
		this.listView = listView;
		this.position = position;
		this.listener = listener;
		this.view = view;
		this.id = id;
	}
	
	@Override
	public final void run() {
		// Any negative position, such as -1, is reported as onNothingSelected instead of a
		// selection.
		if (position >= 0) {
			listener.onItemSelected(listView, view, position, id);
		} else {
			listener.onNothingSelected(listView);
		}
	}
}
