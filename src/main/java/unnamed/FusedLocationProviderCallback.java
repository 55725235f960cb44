/*
 * Binder interface with one call, onLocationResult, which carries a FusedLocationProviderResult
 * and may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.internal.FusedLocationProviderResult;

public interface FusedLocationProviderCallback extends IInterface {

    void onLocationResult(FusedLocationProviderResult result)
            throws RemoteException;
}
