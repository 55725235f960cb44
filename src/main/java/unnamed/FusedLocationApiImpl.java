/*
 * Implements FusedLocationApi. Each update call is wrapped in an operation object, queued through
 * googleapiclient.b, and the PendingResult that call returns is handed back; getLastLocation calls
 * the location client directly.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

public final class FusedLocationApiImpl implements FusedLocationApi {

    @Override
    public final PendingResult requestLocationUpdates(GoogleApiClient googleapiclient, LocationCallback listener) {
        return googleapiclient.b(new RequestLocationOperation(this, googleapiclient, listener));
    }

    @Override
    public final PendingResult requestLocationUpdates(GoogleApiClient googleapiclient, LocationRequest locationrequest, LocationCallback listener) {
        return googleapiclient.b(new RequestLocationUpdatesOperation(this, googleapiclient, locationrequest, listener));
    }

    @Override
    public final Location getLastLocation(GoogleApiClient googleapiclient) {
        LocationClientImpl locationclientimpl = LocationServices.getLocationServicesClient(googleapiclient);
        Location location = null;
        Location location1;
        try {
            location1 = locationclientimpl.getLastLocation();
        } catch (Exception exception) {
            // Any Exception from the client becomes a null result. Failures from
            // getLocationServicesClient happen before the try and still reach the caller.
            location1 = location;
        }
        return location1;
    }
}
