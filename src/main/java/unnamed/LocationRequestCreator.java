/*
 * Reads and writes LocationRequest as tagged parcel fields with ids 1 to 8 and 1000, using the
 * same id for each value in both directions. readFromParcel holds the parsing and createFromParcel
 * delegates to it. writeToParcel emits every id between the opening and closing SafeParcelWriter
 * calls.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.location.LocationRequest;

public final class LocationRequestCreator implements android.os.Parcelable.Creator {

    public static LocationRequest readFromParcel(Parcel parcel)
    {
        // Each local starts at the value its field keeps when the parcel lacks that id. Ids 5 and
        // 6 default to Long.MAX_VALUE and Integer.MAX_VALUE, id 4 defaults to false, and ids 7, 8
        // and 1000 default to zero.
        long l = 0x927c0L;
        int i = SafeParcelReader.a(parcel);
        boolean flag = false;
        long l1 = 0x36ee80L;
        int j = 102;
        long l2 = 0x7fffffffffffffffL;
        int k = 0x7fffffff;
        float f = 0.0F;
        long l3 = 0L;
        int i1 = 0;
        while (parcel.dataPosition() < i) 
        {
            int j1 = parcel.readInt();
            switch (0xffff & j1)
            {
            default:
                SafeParcelReader.b(parcel, j1);
                break;

            case 1: // '\001'
                j = SafeParcelReader.e(parcel, j1);
                break;

            case 2: // '\002'
                l1 = SafeParcelReader.f(parcel, j1);
                break;

            case 3: // '\003'
                l = SafeParcelReader.f(parcel, j1);
                break;

            case 4: // '\004'
                flag = SafeParcelReader.c(parcel, j1);
                break;

            case 5: // '\005'
                l2 = SafeParcelReader.f(parcel, j1);
                break;

            case 6: // '\006'
                k = SafeParcelReader.e(parcel, j1);
                break;

            case 7: // '\007'
                f = SafeParcelReader.h(parcel, j1);
                break;

            case 8: // '\b'
                l3 = SafeParcelReader.f(parcel, j1);
                break;

            case 1000: 
                i1 = SafeParcelReader.e(parcel, j1);
                break;
            }
        }
        if (parcel.dataPosition() != i)
        {
            throw new ParcelReadException((new StringBuilder(37)).append("Overread allowed size end=").append(i).toString(), parcel);
        } else
        {
            // The id 1000 value comes first, then ids 1 through 8 in order. A parcel holding only
            // id 1 yields that value followed by the defaults for ids 2 to 8.
            return new LocationRequest(i1, j, l1, l, flag, l2, k, f, l3);
        }
    }

    public static void writeToParcel(LocationRequest locationrequest, Parcel parcel)
    {
        int i = SafeParcelWriter.a(parcel, 20293);
        SafeParcelWriter.b(parcel, 1, locationrequest.a);
        // The method f() supplies id 1000, while the field f supplies id 6; they are separate
        // members.
        SafeParcelWriter.b(parcel, 1000, locationrequest.f());
        SafeParcelWriter.a(parcel, 2, locationrequest.b);
        SafeParcelWriter.a(parcel, 3, locationrequest.c);
        SafeParcelWriter.a(parcel, 4, locationrequest.d);
        SafeParcelWriter.a(parcel, 5, locationrequest.e);
        SafeParcelWriter.b(parcel, 6, locationrequest.f);
        SafeParcelWriter.a(parcel, 7, locationrequest.g);
        SafeParcelWriter.a(parcel, 8, locationrequest.h);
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
        return new LocationRequest[i];
    }

}
