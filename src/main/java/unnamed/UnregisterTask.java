/*
 * Runs on the Events thread and removes a listener from the named events' maps, or from every
 * event's map when no names are given. Names without a map are skipped, and emptied maps stay in
 * place.
 */
package unnamed;

import java.util.Iterator;

final class UnregisterTask implements Runnable {
	final Events outer;
	final String[] events;
	final EventListener listener;

	UnregisterTask(Events outer, String[] events, EventListener listener) {
		this.outer = outer;
		this.events = events;
		this.listener = listener;
	}

	@Override
	public final void run() {
		String event;
		if(this.events != null && this.events.length > 0) {
			String[] names = this.events;
			int count = names.length;

			for(int i = 0; i < count; ++i) {
				event = names[i];
				this.outer.removeFromEvent(event, this.listener);
			}

		} else {
			// no names given: remove the listener from every event
			Iterator iterator = this.outer.listenersByEvent.keySet().iterator();

			while(iterator.hasNext()) {
				event = (String) iterator.next();
				this.outer.removeFromEvent(event, this.listener);
			}

		}
	}
}
