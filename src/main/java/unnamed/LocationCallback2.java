/*
 * Callback that receives a location together with the provider that reported it.
 */
package unnamed;

import android.location.Location;

public interface LocationCallback2 {
    void onLocation(LocationProvider locationProvider, Location location);
}
