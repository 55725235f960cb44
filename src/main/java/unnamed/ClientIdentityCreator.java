/*
 * Converts ClientIdentity objects to and from a Parcel as tagged fields. The static writeToParcel
 * stores ids 1, 1000 and 2 between an opening and a closing SafeParcelWriter call.
 * createFromParcel reads headers until the end bound and matches each field by its id, not by its
 * position.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.location.internal.ClientIdentity;

public final class ClientIdentityCreator implements android.os.Parcelable.Creator {

    public static void writeToParcel(ClientIdentity clientidentity, Parcel parcel)
    {
        int i = SafeParcelWriter.a(parcel, 20293);
        SafeParcelWriter.b(parcel, 1, clientidentity.a);
        SafeParcelWriter.b(parcel, 1000, clientidentity.a());
        SafeParcelWriter.a(parcel, 2, clientidentity.b);
        SafeParcelWriter.b(parcel, i);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = 0;
        int j = SafeParcelReader.a(parcel);
        String s = null;
        int k = 0;
        while (parcel.dataPosition() < j) 
        {
            int l = parcel.readInt();
            // Only the low 16 bits of a header pick the field, so a header whose low half is 1000
            // reaches case 1000 whatever its upper half holds. Ids not listed here go to the
            // default branch.
            switch (0xffff & l)
            {
            default:
                SafeParcelReader.b(parcel, l);
                break;

            case 1: // '\001'
                i = SafeParcelReader.e(parcel, l);
                break;

            case 2: // '\002'
                s = SafeParcelReader.k(parcel, l);
                break;

            case 1000: 
                k = SafeParcelReader.e(parcel, l);
                break;
            }
        }
        if (parcel.dataPosition() != j)
        {
            throw new ParcelReadException((new StringBuilder(37)).append("Overread allowed size end=").append(j).toString(), parcel);
        } else
        {
            // Absent ids leave 0, 0 and null. The id 1000 value becomes the first constructor
            // argument, followed by id 1 and id 2.
            return new ClientIdentity(k, i, s);
        }
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new ClientIdentity[i];
    }

}
