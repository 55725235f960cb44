/*
 * Runs on the Events thread for one fired event. It reads that event's listener map and posts one
 * FireTask per entry to the handler the listener registered with, so each listener receives the
 * event on its own thread. All those tasks share the same args array.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

final class PostEventTask implements Runnable {
	final Events outer;
	final String event;
	final Object[] args;

	PostEventTask(Events outer, String event, Object[] args) {
		this.outer = outer;
		this.event = event;
		this.args = args;
	}

	@Override
	public final void run() {
		if(!StringUtils.isEmpty(this.event)) {
			Map listeners = this.outer.getListeners(this.event);
			if(listeners != null) {
				Iterator iterator = listeners.entrySet().iterator();

				while(true) {
					Entry entry;
					EventListener listener;
					HandlerHolder holder;
					do {
						if(!iterator.hasNext()) {
							return;
						}

						entry = (Entry)iterator.next();
					} while(entry == null);

					listener = (EventListener)entry.getKey();
					holder = (HandlerHolder)entry.getValue();

					if(listener == null || holder == null) {
						return;
					}

					holder.handler.post(new FireTask(this.outer, this.event, listener, holder, this.args));
				}
			}
		}

	}
}
