/*
 * Posted by EventInvoker to call the listener once for each snapshotted subscriber on the
 * handler's thread. A subscriber that throws is logged and the loop moves on to the next one.
 */
package unnamed;

import java.util.ArrayList;

final class ListDispatchTask implements Runnable {

	final EventInvoker outer;
	final ArrayList listeners;
	final Listener2 listener;
	final Object event;

	ListDispatchTask(EventInvoker outer, ArrayList listeners, Listener2 listener, Object event) {
		this.outer = outer;
		this.listeners = listeners;
		this.listener = listener;
		this.event = event;
	}

	@Override
	public final void run() {
		int count = this.listeners.size();

		for(int i = 0; i < count; ++i) {
			try {
				this.listener.onEvent(this.event, this.listeners.get(i));
			} catch (Exception e) {
				TinyLog.logThrowable("EventInvoker: invoke runnable", e);
			}
		}

	}
}
