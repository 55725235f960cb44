/*
 * Stores a clicked item's view, position and id, and delivers them to an OnItemClickListener with
 * the list view as parent whenever this Runnable is run.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelmetix.widgets.HorizontalListView;

public final class HorizontalListItemClickTask implements Runnable {

	final HorizontalListView listView;
	final AdapterView.OnItemClickListener listener;
	final View view;
	final int position;
	final long id;
	
	public HorizontalListItemClickTask(
			final HorizontalListView listView, 
			final AdapterView.OnItemClickListener listener,
			final View view, 
			final int position, 
			final long id) {
		this.listView = listView;
		this.listener = listener;
		this.view = view;
		this.position = position;
		this.id = id;
	}
	
	@Override
	public final void run() {
		listener.onItemClick(listView, view, position, id);
	}
}
