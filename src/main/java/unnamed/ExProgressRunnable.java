/*
 * The worker-side body of a progress task. It records its thread for interruption, schedules the
 * dialog show, runs doWork and then posts the dismiss step.
 */
package unnamed;

import android.app.ProgressDialog;

final class ExProgressRunnable implements Runnable
{
	final ExProgressController holder;
	final ExProgressTask callback;
	final ProgressDialog dialog;
	final long timeoutMillis;

	ExProgressRunnable(final ExProgressController holder, final ExProgressTask callback, final ProgressDialog dialog, final long timeoutMillis)
	{
		this.holder = holder;
		this.callback = callback;
		this.dialog = dialog;
		this.timeoutMillis = timeoutMillis;
	}

	public final void run()
	{
		holder.setThread(Thread.currentThread());

		final Runnable showRunnable = new ExProgressShowRunnable(this);

		ExFactory.post(new ExProgressCallbackRunnable(this, showRunnable));
		// A positive timeout delays the show by that many milliseconds; otherwise
		// ExProgressCallbackRunnable shows the dialog at once.
		if (timeoutMillis > 0L)
			ExFactory.postDelayed(showRunnable, timeoutMillis);

		boolean success = false;

		try
		{
			callback.doWork();
			success = true;
		}
		catch(Exception e)
		{
			TinyLog.logThrowable("Utils.wrapWithProgress()", e);
		}

		// Set before the dismiss is posted, so the dismiss listener does not read the dialog's own
		// dismissal as a cancel.
		holder.finished = true;

		ExFactory.post(new ExProgressDismissRunnable(this, showRunnable, success));
	}
}
