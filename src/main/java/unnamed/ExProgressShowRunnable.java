/*
 * Shows the parent's progress dialog, either at once or after the timeout. Any exception from show
 * is ignored.
 */
package unnamed;

import android.app.ProgressDialog;

final class ExProgressShowRunnable implements Runnable
{
	final ExProgressRunnable parent;

	ExProgressShowRunnable(final ExProgressRunnable parent) {
		this.parent = parent;
	}

	public final void run()
	{
		try
		{
			final ExProgressTask callback = parent.callback;
			final ProgressDialog dialog = parent.dialog;
		}
		catch(Exception ignore) { }

		try
		{
			parent.dialog.show();
		}
		catch(Exception ignore) { }
	}
}
