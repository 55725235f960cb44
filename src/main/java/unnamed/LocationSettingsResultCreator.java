/*
 * Parcels a LocationSettingsResult as a nested Status at field 1, an int at field 1000 and a
 * nested LocationSettingsStates at field 2. On the way in, each nested object goes through
 * createParcelable with its own CREATOR. On the way out, writeToParcel passes its flags on to the
 * nested writes.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;

public final class LocationSettingsResultCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        Status localStatus = null;
        int j = 0;
        LocationSettingsStates localLocationSettingsStates = null;
        while (parcel.dataPosition() < i)
        {
            int k = parcel.readInt();
            switch (0xFFFF & k)
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, k);
                break;
            case 1:
                // Either nested object stays null when its field is missing, and the result is
                // then built with null in that place.
                localStatus = (Status)SafeParcelReader.createParcelable(parcel, k, Status.CREATOR);
                break;
            case 1000:
                j = SafeParcelReader.readInt(parcel, k);
                break;
            case 2:
                localLocationSettingsStates = (LocationSettingsStates)SafeParcelReader.createParcelable(parcel, k, LocationSettingsStates.CREATOR);
            }
        }
        if (parcel.dataPosition() != i)
            throw new ParcelReadException("Overread allowed size end=" + i, parcel);
        // Arguments run int, Status, states: field 1000 first, then 1, then 2.
        return new LocationSettingsResult(j, localStatus, localLocationSettingsStates);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new LocationSettingsResult[size];
    }

    public static void writeToParcel(LocationSettingsResult result, Parcel parcel, int flags)
    {
        int i = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        Status localStatus = result.a();
        SafeParcelWriter.writeParcelable(parcel, 1, localStatus, flags);
        // b() supplies the int at 1000, while a() and c() supply the nested objects.
        int j = result.b();
        SafeParcelWriter.writeInt(parcel, 1000, j);
        LocationSettingsStates localLocationSettingsStates = result.c();
        SafeParcelWriter.writeParcelable(parcel, 2, localLocationSettingsStates, flags);
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }
}
