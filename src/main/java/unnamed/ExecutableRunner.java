/*
 * Runs an ExecutableTask on the pool, catching any Throwable and logging it so the failure is not
 * only kept in the discarded Future.
 */
package unnamed;

final class ExecutableRunner implements Runnable {
	final ExecutableTask task;

	ExecutableRunner(ExecutableTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		try {
			this.task.run();
		} catch (Throwable e) {
			TinyLog.logThrowable("ExExecutor.submitCached()", e);
			TinyLog.logErrorWithCause("ExExecutor.submitCached()", e, new Object[0]);
		}

	}
}
