/*
 * Builds the client behind LocationServices.API: a() returns a new LocationClientImpl under the
 * fixed client name locationServices. It passes on the context, looper, callbacks and settings,
 * but not obj.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

final class LocationClientBuilder extends ClientBuilder {

    @Override
    public final ApiClient a(Context context, Looper looper, ClientSettings clientSettings, Object obj,
                             ConnectionCallbacks connectionCallbacks,
                             ConnectionFailedListener connectionFailedListener) {
        return new LocationClientImpl(context, looper, connectionCallbacks, connectionFailedListener,
                "locationServices", clientSettings);
    }

}
