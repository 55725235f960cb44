package unnamed;

import android.location.Location;

/**
 * Receives each location delivered for a registered request.
 */
public interface LocationCallback {

    void onLocationChanged(Location location);
}
