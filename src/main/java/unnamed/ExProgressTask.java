/*
 * The work unit of the progress flow: doWork runs on the worker thread, and onThreadDetached runs
 * after the dialog is dismissed.
 */
package unnamed;

public abstract class ExProgressTask
{
	public abstract void doWork();

	public void onThreadDetached(final ExThreadOwner owner) { }

	public static void interruptThread(final ExThreadOwner owner)
	{
		if (owner.getThread() != null)
			owner.getThread().interrupt();
	}
}
