/*
 * Binder-side base for FusedLocationProviderCallback. A subclass supplies onLocationResult, and
 * onTransact unpacks incoming transaction 1 into a call to it. asInterface goes the other way and
 * turns an IBinder into a callback object, local or proxied. The same descriptor string appears in
 * the constructor, in asInterface and in onTransact.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.internal.FusedLocationProviderResult;

public abstract class FusedLocationProviderCallbackStub extends Binder implements FusedLocationProviderCallback {

    public FusedLocationProviderCallbackStub() {
        // Registering this object under the descriptor is what lets queryLocalInterface in
        // asInterface return it directly within the same process.
        attachInterface(this, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    public static FusedLocationProviderCallback asInterface(IBinder ibinder) {
        FusedLocationProviderCallback fusedlocationprovidercallback;

        if (ibinder == null) {
            fusedlocationprovidercallback = null;

        } else {
            IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");

            if (iinterface != null && (iinterface instanceof FusedLocationProviderCallback)) {
                fusedlocationprovidercallback = (FusedLocationProviderCallback) iinterface;

            } else {
                // A binder with no matching local interface, such as one from another process, is
                // wrapped in FusedLocationProviderCallbackProxy.
                fusedlocationprovidercallback = new FusedLocationProviderCallbackProxy(ibinder);
            }
        }

        return fusedlocationprovidercallback;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j) throws RemoteException {
        boolean flag;

        switch (i) {
            case 1598968902:
                // For this transaction code the stub writes its descriptor into the reply and
                // reports the transaction as handled.
                parcel1.writeString("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
                flag = true;
                break;

            case 1: // '\001'
                parcel.enforceInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");

                FusedLocationProviderResult fusedlocationproviderresult;
                // A leading int of zero means no result follows, and onLocationResult then gets
                // null. Any other value means a FusedLocationProviderResult follows and is read
                // with its CREATOR.
                if (parcel.readInt() != 0) {
                    fusedlocationproviderresult = (FusedLocationProviderResult) FusedLocationProviderResult.CREATOR.createFromParcel(parcel);
                } else {
                    fusedlocationproviderresult = null;
                }

                onLocationResult(fusedlocationproviderresult);

                flag = true;
                break;

            default:
                flag = super.onTransact(i, parcel, parcel1, j);
                break;
        }

        return flag;
    }

}
