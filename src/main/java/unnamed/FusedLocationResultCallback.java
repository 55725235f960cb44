/*
 * Binder callback that passes the value of each incoming result's a() to the ResultCallback it was
 * built with. Both location operations pass themselves in as that ResultCallback.
 */
package unnamed;

import com.google.android.gms.location.internal.FusedLocationProviderResult;

final class FusedLocationResultCallback extends FusedLocationProviderCallbackStub {

    private final ResultCallback resultCallback;

    public FusedLocationResultCallback(final ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onLocationResult(final FusedLocationProviderResult fusedlocationproviderresult) {
        resultCallback.a(fusedlocationproviderresult.a());
    }
}
