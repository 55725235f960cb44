/*
 * Dismiss handler that treats a dismissal before the work finished as a cancel and interrupts the
 * worker. It does nothing once finished or cancelled is set.
 */
package unnamed;

import android.content.DialogInterface;

final class ExProgressDismissListener implements DialogInterface.OnDismissListener {
	final ExProgressController progress;
	final ExProgressTask callback;

	ExProgressDismissListener(final ExProgressController progress, final ExProgressTask callback)
	{
		this.progress = progress;
		this.callback = callback;
	}

	public final void onDismiss(final DialogInterface dlg)
	{
		if (!progress.finished && !progress.cancelled)
		{
			progress.cancelled = true;

			ExProgressTask.interruptThread(progress);
		}
	}
}
