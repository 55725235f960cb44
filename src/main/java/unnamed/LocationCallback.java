package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Receives each location delivered for a registered request.
 * Binder callback that delivers location results and availability changes across processes.
 */
public interface LocationCallback extends IInterface {

    void onLocationChanged(Location location);

    /**
     * Transaction code 1 in the stub; the argument may be null.
     */
    public abstract void onLocationResult(LocationResult result)
            throws RemoteException;

    /**
     * Transaction code 2 in the stub; the argument may be null.
     */
    public abstract void onLocationAvailability(LocationAvailability availability)
            throws RemoteException;
}
