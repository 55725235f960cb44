/*
 * Adapts a LocationManagerClient to ClientCallbacks. a() forwards to client.n(), and b() returns
 * client.p() cast to LocationManagerService; the cast throws ClassCastException for any other
 * type.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.IInterface;

final class LocationManagerCallbacks implements ClientCallbacks {

    final LocationManagerClient client;

    LocationManagerCallbacks(final LocationManagerClient client) {
        this.client = client;
    }

    @Override
    public final void a() {
        client.n();
    }

    @Override
    public final IInterface b() throws DeadObjectException {
        return ((LocationManagerService) client.p());
    }
}
