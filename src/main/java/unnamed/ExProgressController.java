/*
 * Holds a ProgressDialog, its task and the worker thread. It applies dialog changes from messages
 * on a handler built by Threads.newHandler with this controller as callback. The finished and
 * cancelled flags are shared with the runnable and the listeners that drive the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Data holder for ProgressDialog which applies handler messages to the dialog and keeps the worker thread
 */
final class ExProgressController implements DialogInterface.OnClickListener, Handler.Callback, ExThreadOwner
{
	/**
	 * Volatile because the worker sets it in ExProgressRunnable while listeners on another thread
	 * read it to interrupt that worker.
	 */
	private volatile Thread thread;

	private ProgressDialog dialog;
	private ExProgressTask task;

	Handler handler;
	boolean finished;
	boolean cancelled;

	public ExProgressController(final ProgressDialog dialog, final ExProgressTask task)
	{
		this.dialog = dialog;
		handler = Threads.newHandler(this);
		this.task = task;
	}

	@Override
	public final Thread getThread() {
		return thread;
	}

	final void setThread(final Thread thread) {
		this.thread = thread;
	}

	private boolean handleDialogMessage(final int msg, final int iarg, final Object obj)
	{
		try
		{
			// msg.what picks the change, arg1 carries the number or flag, and obj carries the
			// text. Unknown codes are ignored, and every message counts as handled.
			switch(msg)
			{
				case 5: // show dialog
					dialog.show();
					break;

				case 6: // dismiss dialog
					dialog.dismiss();
					break;

				case 4: // message
					dialog.setMessage((String) obj);
					break;

				case 3: // progress mode
					if (iarg != 0)
						dialog.setIndeterminate(true);
					else
						dialog.setIndeterminate(false);
					break;

				case 2: // progress value
					dialog.setProgress(iarg);
					break;

				case 1: // progress max
					dialog.setMax(iarg);
					break;

				case 7: // cancelable
					dialog.setCancelable(iarg != 0);
					break;

				case 8: // progress increment
					dialog.incrementProgressBy(iarg);
					break;

				case 9: // button
					dialog.setButton(iarg, (CharSequence) obj, this);
					break;
			}
		}
		catch(Exception e)
		{
		}

		return true;
	}

	public final boolean handleMessage(final Message msg) {
		return handleDialogMessage(msg.what, msg.arg1, msg.obj);
	}

	public final void onClick(final DialogInterface dlg, final int buttonId) {
		final ExProgressTask task = this.task;
	}
}
