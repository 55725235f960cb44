/*
 * Receiving side of the location callback Binder interface: a subclass implements onLocationResult
 * and onLocationAvailability, and this class turns incoming transactions into those calls. The
 * constructor registers the object under the interface descriptor. Because of that, asInterface
 * returns the object itself for a binder in the same process and wraps a binder from another
 * process in LocationCallbackProxy. Each transaction carries the descriptor, then an int flag,
 * then the payload only when the flag is nonzero.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackStub extends Binder
        implements LocationCallback
{
    public LocationCallbackStub()
    {
        attachInterface(this, "com.google.android.gms.location.ILocationCallback");
    }

    public static LocationCallback asInterface(IBinder binder)
    {
        LocationCallback localLocationCallback;
        if (binder == null)
        {
            localLocationCallback = null;
        }
        else
        {
            IInterface localIInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
            // A local interface that is not a LocationCallback is never cast; such a binder falls
            // through to the proxy.
            localLocationCallback = (localIInterface != null) && (localIInterface instanceof LocationCallback)
                    ? (LocationCallback) localIInterface
                    : new LocationCallbackProxy(binder);
        }
        return localLocationCallback;
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        LocationResult localLocationResult = null;
        LocationAvailability localLocationAvailability = null;
        boolean bool;
        switch (code)
        {
        case 1:
            data.enforceInterface("com.google.android.gms.location.ILocationCallback");
            // A zero flag means no result was sent, so the callback gets null. Neither case writes
            // anything to reply.
            onLocationResult(data.readInt() != 0 ? (LocationResult) LocationResult.CREATOR.createFromParcel(data) : localLocationResult);
            bool = true;
            break;
        case 2:
            data.enforceInterface("com.google.android.gms.location.ILocationCallback");
            if (data.readInt() != 0)
            {
                LocationAvailabilityCreator localLocationAvailabilityCreator = LocationAvailability.CREATOR;
                // The availability payload is decoded through LocationAvailabilityCreator's static
                // reader rather than a creator instance call.
                localLocationAvailability = LocationAvailabilityCreator.readFromParcel(data);
            }
            onLocationAvailability(localLocationAvailability);
            bool = true;
            break;
        case 1598968902:
            // interface descriptor query
            reply.writeString("com.google.android.gms.location.ILocationCallback");
            bool = true;
            break;
        default:
            // Unknown codes are left to Binder's own handler, and its result is returned as is.
            bool = super.onTransact(code, data, reply, flags);
            break;
        }
        return bool;
    }
}
