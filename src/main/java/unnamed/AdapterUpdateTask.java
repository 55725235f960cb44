/*
 * Carries an entry list to a FilesListAdapter, so setEntries can be rerun later on whichever
 * thread executes this Runnable.
 */
package unnamed;

import java.util.ArrayList;

final class AdapterUpdateTask implements Runnable {
	final FilesListAdapter adapter;
	final ArrayList entries;
	
	AdapterUpdateTask(final FilesListAdapter adapter, final ArrayList entries) {
		this.adapter = adapter;
		this.entries = entries;
	}
  	
  @Override
  public final void run() {
  	adapter.setEntries(entries);
  }
}
