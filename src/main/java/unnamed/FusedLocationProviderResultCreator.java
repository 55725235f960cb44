/*
 * Reads and writes FusedLocationProviderResult as tagged parcel fields: id 1 holds a nested
 * Status, and id 1000 holds an int. createFromParcel matches fields by the low 16 bits of each
 * header and sends any other id to the default branch.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.internal.FusedLocationProviderResult;

public final class FusedLocationProviderResultCreator implements android.os.Parcelable.Creator {

    public static void writeToParcel(FusedLocationProviderResult fusedlocationproviderresult, Parcel parcel, int i)
    {
        int j = SafeParcelWriter.a(parcel, 20293);
        // The caller's flags i are passed on only for this nested value.
        SafeParcelWriter.a(parcel, 1, fusedlocationproviderresult.a(), i);
        SafeParcelWriter.b(parcel, 1000, fusedlocationproviderresult.b());
        SafeParcelWriter.b(parcel, j);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        Status status = null;
        int i = SafeParcelReader.a(parcel);
        int j = 0;
        while (parcel.dataPosition() < i) 
        {
            int k = parcel.readInt();
            switch (0xffff & k)
            {
            case 1000:
                j = SafeParcelReader.e(parcel, k);
                break;

            case 1: // '\001'
                // The nested Status is built by Status.CREATOR. If id 1 is absent, the result is
                // constructed with a null status and an int of 0.
                status = (Status) SafeParcelReader.a(parcel, k, Status.CREATOR);
                break;

            default:
                SafeParcelReader.b(parcel, k);
                break;
            }
        }
        if (parcel.dataPosition() != i)
        {
            throw new ParcelReadException((new StringBuilder(37)).append("Overread allowed size end=").append(i).toString(), parcel);
        } else
        {
            return new FusedLocationProviderResult(j, status);
        }
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new FusedLocationProviderResult[i];
    }

}
