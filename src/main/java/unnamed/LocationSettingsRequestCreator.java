/*
 * Converts a LocationSettingsRequest to and from a Parcel with four fields: a typed list of
 * LocationRequest at 1, an int at 1000 and booleans at 2 and 3. The writer emits 1, 1000, 2, 3,
 * but the reader matches by id, so input need not follow that order, and any id it does not know
 * is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequestCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        // Absent booleans default to false and an absent list to null.
        boolean flag = false;
        boolean flag1 = false;
        ArrayList localArrayList = null;
        int j = 0;
        while (parcel.dataPosition() < i)
        {
            int k = parcel.readInt();
            switch (0xffff & k)
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, k);
                break;
            case 1000:
                j = SafeParcelReader.readInt(parcel, k);
                break;
            case 1:
                localArrayList = SafeParcelReader.createTypedList(parcel, k, LocationRequest.CREATOR);
                break;
            case 2:
                // Field 2 lands in flag and field 3 in flag1, which keeps them in that order in
                // the constructor; swapping these cases would swap the two settings on every round
                // trip.
                flag = SafeParcelReader.readBoolean(parcel, k);
                break;
            case 3:
                flag1 = SafeParcelReader.readBoolean(parcel, k);
                break;
            }
        }
        // Reading must end exactly at the object's end; stopping short of it or past it throws.
        if (parcel.dataPosition() != i)
            throw new ParcelReadException("Overread allowed size end=" + i, parcel);
        return new LocationSettingsRequest(j, localArrayList, flag, flag1);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new LocationSettingsRequest[size];
    }

    public static void writeToParcel(LocationSettingsRequest request, Parcel parcel)
    {
        int i = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        List localList = request.b();
        SafeParcelWriter.writeTypedList(parcel, 1, localList);
        int j = request.a();
        SafeParcelWriter.writeInt(parcel, 1000, j);
        boolean bool1 = request.c();
        SafeParcelWriter.writeBoolean(parcel, 2, bool1);
        boolean bool2 = request.d();
        SafeParcelWriter.writeBoolean(parcel, 3, bool2);
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }
}
