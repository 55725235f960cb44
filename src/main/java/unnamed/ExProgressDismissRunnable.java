/*
 * Posted when the work ends. It drops the pending delayed show when a timeout was set, dismisses
 * the dialog, and then calls onThreadDetached. With 200 ms timeout and 50 ms work, removeCallbacks
 * cancels the show.
 */
package unnamed;

import android.view.WindowManager;

final class ExProgressDismissRunnable implements Runnable {
	final ExProgressRunnable holder;
	final Runnable afterRunnable;
	final boolean success;

	ExProgressDismissRunnable(final ExProgressRunnable holder, final Runnable afterRunnable, final boolean success)
	{
		this.holder = holder;
		this.afterRunnable = afterRunnable;
		this.success = success;
	}

	public final void run()
	{
		if (holder.timeoutMillis > 0L)
			ExFactory.removeCallbacks(afterRunnable);

		try { holder.dialog.dismiss(); } catch(Exception ignore) { }

		try { final boolean result = success; holder.callback.onThreadDetached(holder.holder); } catch(WindowManager.BadTokenException ignore) { }
	}
}
