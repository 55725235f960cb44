/*
 * Converts LocationRequestUpdateData to and from a Parcel in the SafeParcel format and serves as
 * its Parcelable.Creator. The reader loops up to the end position from the header, picks each
 * field by id, skips ids it does not know, and fails if it reads past the end. The writer places
 * fields 1 to 6 and 1000 between a begin and a finish header call.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.location.internal.LocationRequestInternal;
import com.google.android.gms.location.internal.LocationRequestUpdateData;

public final class LocationRequestUpdateDataCreator
    implements android.os.Parcelable.Creator
{

    public LocationRequestUpdateDataCreator()
    {
    }

    public static LocationRequestUpdateData readFromParcel(Parcel parcel)
    {
        int i = SafeParcelReader.readHeader(parcel);
        int j = 0;
        // Without field 1 the int stays at 1, and without field 1000 it stays at 0. The request,
        // the PendingIntent and the three binders stay null when their fields are absent.
        int k = 1;
        LocationRequestInternal locationrequestinternal = null;
        android.os.IBinder ibinder = null;
        android.app.PendingIntent pendingintent = null;
        android.os.IBinder ibinder1 = null;
        android.os.IBinder ibinder2 = null;
        while (parcel.dataPosition() < i) 
        {
            int l = parcel.readInt();
            // Only the low 16 bits of the header select the field; the full header l tells each
            // reader how far the field extends.
            switch (0xffff & l)
            {
            case 1000: 
                j = SafeParcelReader.readInt(parcel, l);
                break;

            case 1:
                k = SafeParcelReader.readInt(parcel, l);
                break;

            case 2:
                locationrequestinternal = (LocationRequestInternal)SafeParcelReader.readParcelable(parcel, l, LocationRequestInternal.CREATOR);
                break;

            case 3:
                ibinder2 = SafeParcelReader.readIBinder(parcel, l);
                break;

            case 4:
                pendingintent = (android.app.PendingIntent)SafeParcelReader.readParcelable(parcel, l, android.app.PendingIntent.CREATOR);
                break;

            case 5:
                ibinder1 = SafeParcelReader.readIBinder(parcel, l);
                break;

            case 6:
                ibinder = SafeParcelReader.readIBinder(parcel, l);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, l);
                break;
            }
        }
        // The binders are passed to the constructor in the order field 3, field 4 (the
        // PendingIntent), field 5, field 6, which is not the order of the local variable names.
        if (parcel.dataPosition() == i)
            return new LocationRequestUpdateData(j, k, locationrequestinternal, ibinder2, pendingintent, ibinder1, ibinder);
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("Overread allowed size end=");
        stringbuilder.append(i);
        throw new ParcelReadException(stringbuilder.toString(), parcel);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new LocationRequestUpdateData[i];
    }

    public static void writeToParcel(LocationRequestUpdateData locationrequestupdatedata, Parcel parcel, int i)
    {
        // Field 3 comes from b() and field 4 from field d, while fields 5 and 6 come from c() and
        // d(). The reader depends only on the ids, not on this write order.
        int j = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeInt(parcel, 1, locationrequestupdatedata.a);
        SafeParcelWriter.writeInt(parcel, 0x3e8, locationrequestupdatedata.a());
        SafeParcelWriter.writeParcelable(parcel, 2, locationrequestupdatedata.b, i);
        SafeParcelWriter.writeIBinder(parcel, 3, locationrequestupdatedata.b());
        SafeParcelWriter.writeParcelable(parcel, 4, locationrequestupdatedata.d, i);
        SafeParcelWriter.writeIBinder(parcel, 5, locationrequestupdatedata.c());
        SafeParcelWriter.writeIBinder(parcel, 6, locationrequestupdatedata.d());
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }
}
