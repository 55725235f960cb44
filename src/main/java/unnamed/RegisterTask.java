/*
 * Runs on the Events thread and records a listener with its HandlerHolder under the main event
 * name and under each extra name. A WeakHashMap is created for an event the first time it is used.
 * Registering the same listener again for an event replaces its holder instead of adding a second
 * entry, so it is still fired once.
 */
package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

final class RegisterTask implements Runnable {
	final Events outer;
	final String event;
	final EventListener listener;
	final HandlerHolder holder;
	final String[] events;

	RegisterTask(Events outer, String event, EventListener listener, HandlerHolder holder, String[] events) {
		this.outer = outer;
		this.event = event;
		this.listener = listener;
		this.holder = holder;
		this.events = events;
	}

	@Override
	public final void run() {
		if(!StringUtils.isEmpty(this.event)) {
			Map listeners = (Map)this.outer.listenersByEvent.get(this.event);
			if(listeners == null) {
				listeners = new WeakHashMap();
				this.outer.listenersByEvent.put(this.event, listeners);
			}

			listeners.put(this.listener, this.holder);
		}

		if(this.events != null && this.events.length != 0) {
			String[] names = this.events;
			int count = names.length;

			for(int i = 0; i < count; ++i) {
				String name = names[i];
				Map listeners = (Map)this.outer.listenersByEvent.get(name);
				if(listeners == null) {
					listeners = new WeakHashMap();
					this.outer.listenersByEvent.put(name, listeners);
				}

				listeners.put(this.listener, this.holder);
			}
		}

	}
}
