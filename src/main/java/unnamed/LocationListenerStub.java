/*
 * Receiving side of the location listener Binder interface: a subclass implements
 * onLocationChanged, and this class unpacks transaction 1 into that call. asInterface gives back
 * the local object when the binder lives in the same process and a LocationListenerProxy
 * otherwise, so callers need not know which side they hold. The constructor's attachInterface call
 * is what makes that local lookup succeed.
 */
package unnamed;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LocationListenerStub extends Binder
        implements ILocationListener
{
    public LocationListenerStub()
    {
        attachInterface(this, "com.google.android.gms.location.ILocationListener");
    }

    public static unnamed.ILocationListener asInterface(IBinder binder)
    {
        ILocationListener localILocationListener;
        // A null binder yields null rather than a proxy around nothing.
        if (binder == null)
        {
            localILocationListener = null;
        }
        else
        {
            IInterface localIInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
            localILocationListener = (localIInterface != null) && (localIInterface instanceof unnamed.ILocationListener)
                    ? (unnamed.ILocationListener) localIInterface
                    : new LocationListenerProxy(binder);
        }
        return localILocationListener;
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
        boolean bool;
        switch (code)
        {
        case 1:
            data.enforceInterface("com.google.android.gms.location.ILocationListener");
            Location localLocation;
            // The sender writes a nonzero int before a Location and zero for none. The flag must
            // be read first, or the Location would be parsed from the wrong offset.
            if (data.readInt() != 0)
            {
                localLocation = (Location)Location.CREATOR.createFromParcel(data);
            }
            else
            {
                localLocation = null;
            }
            onLocationChanged(localLocation);
            bool = true;
            break;
        case 1598968902:
            // interface descriptor query
            reply.writeString("com.google.android.gms.location.ILocationListener");
            bool = true;
            break;
        default:
            bool = super.onTransact(code, data, reply, flags);
            break;
        }
        return bool;
    }
}
