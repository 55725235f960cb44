/*
 * Receives settings results over binder and hands each decoded LocationSettingsResult to the
 * abstract onResult of a subclass.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsResult;

public abstract class SettingsCallbacksStub extends Binder
    implements SettingsCallbacks
{
    public SettingsCallbacksStub()
    {
        // Registering under the descriptor lets queryLocalInterface return this object, so
        // in-process users such as code 63 of the location stub call it directly.
        attachInterface(this, "com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        boolean flag;
        flag = true;
        switch (i)
        {
        default:
            flag = super.onTransact(i, parcel, parcel1, j);
            break;

        case 1598968902:
            parcel1.writeString("com.google.android.gms.location.internal.ISettingsCallbacks");
            break;

        case 1:
            parcel.enforceInterface("com.google.android.gms.location.internal.ISettingsCallbacks");
            LocationSettingsResult locationsettingsresult;
            // The result is preceded by a presence int, so a zero passes null to onResult. Unlike
            // the location stub's cases, no reply data is written after the call.
            if (parcel.readInt() != 0)
                locationsettingsresult = (LocationSettingsResult)LocationSettingsResult.CREATOR.createFromParcel(parcel);
            else
                locationsettingsresult = null;
            onResult(locationsettingsresult);
            break;
        }
        return flag;
    }
}
