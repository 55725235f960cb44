/*
 * Serves as the notifier of LocationUpdater's EventInvoker: it casts the first event argument to
 * GeoLocation and passes it to the second, a LocationConsumer.
 */
package unnamed;

final class CallbackDispatcher implements Listener2 {
	final LocationUpdater owner;

	CallbackDispatcher(LocationUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(Object arg1, Object arg2) {
		GeoLocation location = (GeoLocation) arg1;
		((LocationConsumer) arg2).onLocation(location);
	}
	
}
