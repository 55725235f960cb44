/*
 * Reads and writes LocationAvailability as tagged parcel fields with ids 1 to 4 and 1000. The
 * static readFromParcel holds the parsing, so createFromParcel is a one-line delegate.
 * writeToParcel emits every id between the opening and closing SafeParcelWriter calls.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;

public final class LocationAvailabilityCreator implements android.os.Parcelable.Creator {

    public static LocationAvailability readFromParcel(Parcel parcel)
    {
        int i = 0;
        long l = 0L;
        int j = SafeParcelReader.a(parcel);
        // Absent ids keep these defaults: id 4 is 1000, ids 1 and 2 are 1, id 3 is 0 and id 1000
        // is 0.
        int k = 1000;
        int i1 = 1;
        int j1 = 1;
        while (parcel.dataPosition() < j)
        {
            int k1 = parcel.readInt();
            switch (0xffff & k1)
            {
            default:
                SafeParcelReader.b(parcel, k1);
                break;

            case 1: // '\001'
                j1 = SafeParcelReader.e(parcel, k1);
                break;

            case 2: // '\002'
                i1 = SafeParcelReader.e(parcel, k1);
                break;

            case 3: // '\003'
                l = SafeParcelReader.f(parcel, k1);
                break;

            case 4: // '\004'
                k = SafeParcelReader.e(parcel, k1);
                break;

            case 1000: 
                i = SafeParcelReader.e(parcel, k1);
                break;
            }
        }
        if (parcel.dataPosition() != j)
        {
            throw new ParcelReadException((new StringBuilder(37)).append("Overread allowed size end=").append(j).toString(), parcel);
        } else
        {
            // The constructor order differs from the id order: id 1000, id 4, id 1, id 2, id 3. A
            // parcel holding only id 1 with the value 7 yields 0, 1000, 7, 1, 0.
            return new LocationAvailability(i, k, j1, i1, l);
        }
    }

    public static void writeToParcel(LocationAvailability locationavailability, Parcel parcel)
    {
        int i = SafeParcelWriter.a(parcel, 20293);
        SafeParcelWriter.b(parcel, 1, locationavailability.a);
        SafeParcelWriter.b(parcel, 1000, locationavailability.a());
        SafeParcelWriter.b(parcel, 2, locationavailability.b);
        SafeParcelWriter.a(parcel, 3, locationavailability.c);
        SafeParcelWriter.b(parcel, 4, locationavailability.d);
        SafeParcelWriter.b(parcel, i);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new LocationAvailability[i];
    }

}
