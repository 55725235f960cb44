/*
 * Client-side binder proxy. Each call packs its arguments into a Parcel after the interface token
 * and sends it to the remote object as a one-way transaction, so the caller does not wait and gets
 * no result back.
 */
package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of ILocationListener: onLocationChanged goes over the binder as transaction 1.
 */
final class LocationListenerProxy implements ILocationListener
{
    private final IBinder remote;

    LocationListenerProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    @Override
    public void onLocationChanged(Location location) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        try
        {
            // The receiving stub expects this exact token first in the parcel.
            data.writeInterfaceToken("com.google.android.gms.location.ILocationListener");
            // 0 for a null location, else 1 and the location, as LocationListenerStub reads them.
            if (location != null)
            {
                data.writeInt(1);
                location.writeToParcel(data, 0);
            }
            else
            {
                data.writeInt(0);
            }
            // The stub writes no reply, so none is asked for.
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            // In finally, so the pooled Parcel is returned even when transact throws.
            data.recycle();
        }
    }
}
