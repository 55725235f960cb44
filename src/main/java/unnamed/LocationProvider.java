/*
 * Source of locations that gives its last known fix and lets callbacks register with a handler or
 * unregister.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;

public interface LocationProvider {
    Location getLastLocation();

    void removeListener(LocationCallback2 locationCallback2);

    boolean addListener(LocationCallback2 locationCallback2, Handler handler);
}
