/*
 * Operation queued by the listener-only requestLocationUpdates of FusedLocationApiImpl. When it
 * runs, it hands its listener to the client's removeLocationUpdates.
 */
package unnamed;

import android.os.RemoteException;

final class RequestLocationOperation extends LocationResultOperation {

    final LocationCallback callback;

    final FusedLocationApiImpl fusedApi;

    RequestLocationOperation(final FusedLocationApiImpl fusedApi, final GoogleApiClient googleApiClient, final LocationCallback listener) {
        super(googleApiClient);
        this.fusedApi = fusedApi;
        this.callback = listener;
    }

    @Override
    protected final void a(final ApiClient client) throws RemoteException {
        LocationClientImpl locationclientimpl = (LocationClientImpl) client;
        // Passing this operation as the ResultCallback routes the result delivered to the wrapper
        // back to this operation.
        FusedLocationResultCallback fusedlocationresultcallback = new FusedLocationResultCallback(this);
        locationclientimpl.removeLocationUpdates(callback, fusedlocationresultcallback);
    }
}
