/*
 * Delivers one event to one listener on the handler that listener registered with. The Events
 * thread-locals are set around onEvent and cleared in finally, so a later task on the same thread
 * never sees stale values. Exceptions from the listener are logged.
 */
package unnamed;

final class FireTask implements Runnable {

	final Events outer;
	final String event;
	final EventListener listener;
	final HandlerHolder holder;
	final Object[] args;

	FireTask(Events outer, String event, EventListener listener, HandlerHolder holder, Object[] args) {
		this.outer = outer;
		this.event = event;
		this.listener = listener;
		this.holder = holder;
		this.args = args;
	}

	@Override
	public final void run() {
		try {
			this.outer.threadHandler.set(this.holder.handler);
			this.outer.threadListener.set(this.listener);
			this.listener.onEvent(this.event, this.args);
		} catch (Exception e) {
			TinyLog.logMessageWithThrowable("Events", "fireEvent()", e);
		} finally {
			this.outer.threadHandler.set((Object)null);
			this.outer.threadListener.set((Object)null);
		}

	}
}
