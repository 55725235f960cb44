/*
 * Runnable posted by LocationHelper.a(Location) for one listener; when run it calls that
 * listener's onLocation with the helper as source and the location captured at posting time.
 */
package unnamed;

import android.location.Location;

final class LocationNotifier implements Runnable {
    final Location location;
    final LocationHelper helper;
    final LocationCallback2 listener;

    LocationNotifier(LocationHelper helper, LocationCallback2 locationListener, Location location) {
        this.helper = helper;
        this.listener = locationListener;
        this.location = location;
    }

    @Override
    public final void run() {
        this.listener.onLocation(this.helper, this.location);
    }
}
