/*
 * Parcels a LocationResult as a typed list of Location at field 1 and an int at field 1000. It
 * rebuilds the result with the usual header-bounded loop, which skips unknown ids and checks the
 * final position.
 */
package unnamed;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class LocationResultCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        int j = 0;
        // If field 1 never arrives, the result is built with LocationResult.a instead of null.
        List localList = LocationResult.a;
        while (parcel.dataPosition() < i)
        {
            int k = parcel.readInt();
            switch (0xFFFF & k)
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, k);
                break;
            case 1:
                localList = SafeParcelReader.createTypedList(parcel, k, Location.CREATOR);
                break;
            case 1000:
                j = SafeParcelReader.readInt(parcel, k);
            }
        }
        if (parcel.dataPosition() != i)
            throw new ParcelReadException("Overread allowed size end=" + i, parcel);
        // writeToParcel writes a() as field 1 and b() as field 1000, so after a round trip b()'s
        // value is the first constructor argument and the list is the second.
        return new LocationResult(j, localList);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new LocationResult[size];
    }

    public static void writeToParcel(LocationResult result, Parcel parcel)
    {
        int i = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        List localList = result.a();
        SafeParcelWriter.writeTypedList(parcel, 1, localList);
        int j = result.b();
        SafeParcelWriter.writeInt(parcel, 1000, j);
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }
}
