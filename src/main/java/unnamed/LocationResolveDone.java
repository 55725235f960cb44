package unnamed;

import android.view.View;
import android.widget.Toast;

/**
 * Lookup completed
 */
final class LocationResolveDone implements Runnable {

	/**
	 * Parent task
	 */
	final LocationResolveTask task;

	/**
	 * Task result
	 */
	final MutableBoolean result;

	/**
	 * Create runnable with specified parameters
	 *
	 * @param task   Parent task
	 * @param result Operation result
	 */
	LocationResolveDone(LocationResolveTask task, MutableBoolean result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.dialog.progressBar.setVisibility(View.GONE);
		task.dialog.searchButton.setEnabled(true);
		// On success the dialog closes with changed set, so finishWith reports a positive result.
		// The return skips the refresh on a dismissed dialog.
		if (result.value) {
			task.dialog.resultList.setVisibility(View.GONE);
			try {
				task.dialog.changed = true;
				task.dialog.dismiss();
				return;
			} catch (Exception ignored) {
			}
		} else {
			task.dialog.resultList.setVisibility(View.VISIBLE);
			ToastUtils.showToast(ExFactory.getString(PrefKey.searchFailed), Toast.LENGTH_LONG);
		}

		task.dialog.refreshResults();
	}
}
