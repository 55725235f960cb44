/*
 * Client for the location manager service. It supplies the service's start action and interface
 * descriptor, turns a bound IBinder into an interface through LocationServiceStub, and sends its
 * client name in the Bundle built by m().
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public class LocationManagerClient extends GmsClient {

    private final String clientName;

    /**
     * This is created in a field initializer, so it exists once the superclass constructor returns
     * and before clientName is assigned.
     */
    protected final ClientCallbacks callbacks = new LocationManagerCallbacks(this);

    public LocationManagerClient(Context context, Looper looper, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener, String clientName, ClientSettings clientSettings) {
        super(context, looper, 23, clientSettings, connectionCallbacks, connectionFailedListener);
        this.clientName = clientName;
    }

    @Override
    protected final Bundle m() {
        Bundle bundle = new Bundle();
        bundle.putString("client_name", this.clientName);
        return bundle;
    }

    @Override
    protected final IInterface a(IBinder iBinder) {
        return LocationServiceStub.asInterface(iBinder);
    }

    @Override
    protected final String a() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    @Override
    protected final String b() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }
}
