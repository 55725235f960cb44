/*
 * Reloads the entries of the list view's current directory and hands them to the adapter, which
 * moves the swap onto the UI thread.
 */
package unnamed;

import com.pelmetix.widgets.FilesListView;

public final class FilesListRefreshTask extends ExecutableTask {
	
	final FilesListView listView;
	
	public FilesListRefreshTask(final FilesListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		FilesListView.getFileAdapter(listView).setEntries(
				FilesListView.loadEntriesOf(listView, FilesListView.getDirectory(listView)));
	}
}
