/*
 * Declares the binder interface that receives a LocationSettingsResult. Across processes, onResult
 * can throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsResult;

public interface SettingsCallbacks extends IInterface
{
    public abstract void onResult(LocationSettingsResult locationsettingsresult)
        throws RemoteException;
}
