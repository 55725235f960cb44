/*
 * Dialog cancel handler that marks the controller cancelled and interrupts its worker thread. The
 * flag makes repeats do nothing and also silences the dismiss listener.
 */
package unnamed;

import android.content.DialogInterface;

final class ExProgressCancelListener implements DialogInterface.OnCancelListener {
	final ExProgressController progress;
	final ExProgressTask callback;

	ExProgressCancelListener(final ExProgressController progress, final ExProgressTask callback)
	{
		this.progress = progress;
		this.callback = callback;
	}

	public final void onCancel(final DialogInterface dlg)
	{
		if (!progress.cancelled)
		{
			progress.cancelled = true;

			ExProgressTask.interruptThread(progress);
		}
	}
}
