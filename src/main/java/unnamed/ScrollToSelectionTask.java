/*
 * When the category is the last visible row of its list view, selects the row after it. Any
 * exception is logged rather than thrown, so a missing view or adapter doesn't crash the posting
 * code.
 */
package unnamed;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelmetix.lib.preference.ExpandablePreferenceCategory;

public final class ScrollToSelectionTask implements Runnable
{
	final ExpandablePreferenceCategory category;
	
	public ScrollToSelectionTask(ExpandablePreferenceCategory cat) {
		super();
		this.category = cat;
	}
	
	@Override
	public final void run() {
		try {
			if (ExpandablePreferenceCategory.getListView(category) != null) {
				int last = ExpandablePreferenceCategory.getListView(category).getLastVisiblePosition();
				ListAdapter adapter = ExpandablePreferenceCategory.getListView(category).getAdapter();
				// Example: last visible position 4 in a list of 10, with the category at row 4,
				// selects row 5.
				if (last < ExpandablePreferenceCategory.getListView(category).getCount()) {
					Object entry = adapter.getItem(last);
					if (entry == category) {
						ListView listView = ExpandablePreferenceCategory.getListView(category);
						listView.setSelection(last + 1);
					}
				}
			}
		} catch (Exception e) {
			TinyLog.logThrowable("prefsListScroller", e);
		}
	}
	
}
