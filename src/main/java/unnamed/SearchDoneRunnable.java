package unnamed;

import android.view.View;
import android.widget.Toast;

/**
 * Search completed
 */
final class SearchDoneRunnable implements Runnable {

	/**
	 * Parent task
	 */
	final SearchPlacesTask task;

	/**
	 * Task result
	 */
	final MutableBoolean result;

	/**
	 * Create runnable with specified parameters
	 *
	 * @param task   Parent task
	 * @param result Task result
	 */
	SearchDoneRunnable(SearchPlacesTask task, MutableBoolean result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.dialog.progressBar.setVisibility(View.GONE);
		task.dialog.searchButton.setEnabled(true);
		// A null adapter covers both a failed search and no matches; result tells these two cases
		// apart.
		if (null != task.dialog.adapter) {
			task.dialog.resultList.setAdapter(task.dialog.adapter);
			task.dialog.resultList.setVisibility(View.VISIBLE);
		} else {
			task.dialog.emptyView.setVisibility(View.VISIBLE);
			if (!result.value) {
				ToastUtils.showToast(ExFactory.getString(PrefKey.searchFailed), Toast.LENGTH_LONG);
			}
		}
	}
}
