/*
 * Runnable that resumes a PausableHandler; the handler recognizes this exact instance and lets it
 * through while paused.
 */
package unnamed;

final class FlushTask implements Runnable {
	final PausableHandler handler;

	FlushTask(PausableHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		this.handler.resume();
	}
}
