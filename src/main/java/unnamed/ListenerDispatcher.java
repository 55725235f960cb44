/*
 * LocationConsumer that forwards each location to every key in the host's listeners map that is
 * itself a LocationConsumer.
 */
package unnamed;

import java.util.Set;

final class ListenerDispatcher implements LocationConsumer {
    final SettingsObserver host;

    ListenerDispatcher(SettingsObserver observer) {
        this.host = observer;
    }

    @Override
    public final void onLocation(GeoLocation location) {
        Set allListeners = this.host.listeners.keySet();
        allListeners.toArray(new Object[allListeners.size()]);
        for (Object listener : allListeners) {
            if (listener instanceof LocationConsumer) {
                // An exception from one listener is dropped so the remaining listeners still
                // receive the location.
                try {
                    ((LocationConsumer) listener).onLocation(location);
                } catch (Exception e) {
                }
            }
        }
    }
}
