/*
 * Reacts to adapter changes on a HorizontalListView. onChanged flags the data as changed under the
 * view's lock and then requests a redraw and layout. onInvalidated resets the layout while keeping
 * the selection.
 */
package unnamed;

import android.database.DataSetObserver;

import com.pelmetix.widgets.HorizontalListView;

public final class HorizontalListDataObserver extends DataSetObserver {

	final HorizontalListView listView;
	
	public HorizontalListDataObserver(final HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void onChanged() {
		synchronized (listView) {
			HorizontalListView.markDataChanged(listView);
		}
		listView.invalidate();
		listView.requestLayout();
	}
	
	@Override
	public final void onInvalidated() {
		// The item count is reread from the adapter, and the selected index is saved before the
		// reset and set again after it, so resetting does not lose the selection.
		HorizontalListView.setItemCount(listView, listView.adapter.getCount());
		final int currentPos = HorizontalListView.getSelectedIndex(listView);
		HorizontalListView.resetLayoutOf(listView);
		HorizontalListView.setSelectedIndex(listView, currentPos);
		listView.invalidate();
		listView.requestLayout();
	}
}
