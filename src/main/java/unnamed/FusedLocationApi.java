/*
 * Declares the fused location calls a caller runs against a GoogleApiClient: two forms of
 * requestLocationUpdates, with or without a LocationRequest, and a direct getLastLocation.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

public interface FusedLocationApi {

    PendingResult requestLocationUpdates(GoogleApiClient googleApiClient, LocationCallback locationListener);

    PendingResult requestLocationUpdates(GoogleApiClient googleApiClient, LocationRequest locationRequest,
                                         LocationCallback locationListener);

    Location getLastLocation(GoogleApiClient googleApiClient);
}
