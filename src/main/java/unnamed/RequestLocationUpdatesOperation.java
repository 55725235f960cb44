/*
 * Operation queued by FusedLocationApiImpl.requestLocationUpdates when a LocationRequest is given.
 * It holds the request and the listener until a() runs against a client.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

final class RequestLocationUpdatesOperation extends LocationResultOperation {

    final LocationRequest request;

    final LocationCallback callback;

    final FusedLocationApiImpl fusedApi;

    RequestLocationUpdatesOperation(final FusedLocationApiImpl fusedApi, final GoogleApiClient googleApiClient, final LocationRequest request, final LocationCallback listener) {
        super(googleApiClient);
        this.fusedApi = fusedApi;
        this.request = request;
        this.callback = listener;
    }

    @Override
    protected final void a(final ApiClient client) throws RemoteException {
        LocationClientImpl locationclientimpl = (LocationClientImpl) client;
        FusedLocationResultCallback fusedlocationresultcallback = new FusedLocationResultCallback(this);
        // The request, the listener and a FusedLocationResultCallback wrapping this operation go
        // to the client in one call, so the result delivered to that wrapper comes back to this
        // operation.
        locationclientimpl.requestLocationUpdates(request, callback, fusedlocationresultcallback);
    }
}
