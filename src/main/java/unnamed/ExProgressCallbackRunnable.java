/*
 * Posted by ExProgressRunnable. With no timeout it runs the show step at once; a positive timeout
 * leaves showing to the delayed post.
 */
package unnamed;

final class ExProgressCallbackRunnable implements Runnable
{
	final ExProgressRunnable holder;
	final Runnable target;

	ExProgressCallbackRunnable(final ExProgressRunnable holder, final Runnable target)
	{
		this.holder = holder;
		this.target = target;
	}

	public final void run()
	{
		if (holder.timeoutMillis <= 0L)
			target.run();

		final ExProgressTask callback = holder.callback;
		final ExProgressController controller = holder.holder;
	}
}
