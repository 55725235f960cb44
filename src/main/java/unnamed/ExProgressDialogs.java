/*
 * Starts a task behind a progress dialog. It builds a non-cancelable, indeterminate ProgressDialog
 * on the last activity passed to setActivity, and wires the controller plus the cancel and dismiss
 * listeners. It then hands an ExProgressRunnable to Threads.submitCached to do the work.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ExProgressDialogs
{
	protected static Context appContext = ExFactory.getAppContext();
	protected static Reference activityRef;

	public static void showProgress(final int message, final ExProgressTask task)
	{
		// Title id 0 maps to a null title, and the dialog show waits 200 ms.
		showProgressDialog(getStringRes(0), getStringRes(message), task, 200L);
	}

	public static void showProgressDialog(final CharSequence title, final CharSequence message, final ExProgressTask task, final long timeoutMillis)
	{
		final String sTitle = title != null ? title.toString() : null;
		final String sMessage = message != null ? message.toString() : null;

		final ProgressDialog dialog = new ProgressDialog(getActivity());

		dialog.setTitle(sTitle);
		dialog.setMessage(sMessage);
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);

		final ExProgressController progress = new ExProgressController(dialog, task);

		dialog.setOnCancelListener(new ExProgressCancelListener(progress, task));
		dialog.setOnDismissListener(new ExProgressDismissListener(progress, task));

		Threads.submitCached(new ExProgressRunnable(progress, task, dialog, timeoutMillis));
	}

	private static String getStringRes(final int id) {
		// Id 0 means no text and gives null instead of a resource lookup.
		return id == 0 ? null : appContext.getString(id);
	}

	public static void setActivity(final Activity activity) {
		// A weak reference, so the stored activity can still be collected; getActivity then
		// returns null.
		activityRef = new WeakReference<Activity>(activity);
	}

	public static Activity getActivity() {
		return activityRef != null ? (Activity) activityRef.get() : null;
	}

	private static HashMap dialogRegistry = new HashMap();
}
