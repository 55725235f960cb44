/*
 * Binder callback contract; the stub passes it a null Location when the caller sent none.
 */
package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ILocationListener extends IInterface
{	
    public abstract void onLocationChanged(Location location)
            throws RemoteException;
}
