/*
 * Wraps any Runnable for Threads.submitCached, catching and logging every Throwable it raises.
 */
package unnamed;

final class TaskWrapper implements Runnable {
	final Runnable runnable;

	TaskWrapper(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void run() {
		try {
			this.runnable.run();
		} catch (Throwable e) {
			TinyLog.logThrowable("ExExecutor.submitCached()", e);
			TinyLog.logErrorWithCause("ExExecutor.submitCached()", e, new Object[0]);
		}

	}
}
