/*
 * Converts LocationRequestInternal to and from a Parcel in the SafeParcel field format, and serves
 * as the type's Parcelable.Creator. Each field is written with an id. readFromParcel loops until
 * the end position taken from the header and dispatches on each id, so fields can come in any
 * order and unknown ids are skipped. Fields that are absent keep the defaults set before the loop.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.internal.ClientIdentity;
import com.google.android.gms.location.internal.LocationRequestInternal;

import java.util.List;

public final class LocationRequestInternalCreator
    implements android.os.Parcelable.Creator
{

    public LocationRequestInternalCreator()
    {
    }

    public static LocationRequestInternal readFromParcel(Parcel parcel)
    {
        int i;
        int j;
        LocationRequest locationrequest;
        boolean flag;
        boolean flag1;
        boolean flag2;
        List list;
        String s;
        boolean flag3;
        // i is the absolute position where this object's data ends, and the loop below has to stop
        // exactly there.
        i = SafeParcelReader.readHeader(parcel);
        j = 0;
        locationrequest = null;
        // Defaults for missing fields: fields 3 and 4 are true, fields 2 and 7 are false, field 5
        // is LocationRequestInternal.a, the request and the string are null, and the int from
        // field 1000 is 0.
        flag = true;
        flag1 = false;
        flag2 = true;
        list = LocationRequestInternal.a;
        s = null;
        flag3 = false;
        while (parcel.dataPosition() < i)
        {
            int k = parcel.readInt();
            // The low 16 bits of each header int are the field id. The full int k is passed to
            // each reader so it can find the field's size.
            switch (0xffff & k)
            {
            case 1:
                locationrequest = (LocationRequest)SafeParcelReader.readParcelable(parcel, k, LocationRequest.CREATOR);
                break;

            case 2:
                flag1 = SafeParcelReader.readBoolean(parcel, k);
                break;

            case 3:
                flag = SafeParcelReader.readBoolean(parcel, k);
                break;

            case 4:
                flag2 = SafeParcelReader.readBoolean(parcel, k);
                break;

            case 5:
                list = SafeParcelReader.readTypedList(parcel, k, ClientIdentity.CREATOR);
                break;

            case 6:
                s = SafeParcelReader.readString(parcel, k);
                break;

            case 7:
                flag3 = SafeParcelReader.readBoolean(parcel, k);
                break;

            case 1000:
                j = SafeParcelReader.readInt(parcel, k);
                break;

            default:
                // Skipping unknown ids lets a parcel that was written with extra fields still be
                // read.
                SafeParcelReader.skipUnknownField(parcel, k);
                break;
            }
        }
        // A position past i means a field ran beyond the object's declared end, which is reported
        // with that end position. The constructor does not take fields in id order: field 2
        // (flag1) comes before field 3 (flag).
        if (parcel.dataPosition() == i)
            return new LocationRequestInternal(j, locationrequest, flag1, flag, flag2, list, s, flag3);
        StringBuilder stringbuilder1 = new StringBuilder();
        stringbuilder1.append("Overread allowed size end=");
        stringbuilder1.append(i);
        throw new ParcelReadException(stringbuilder1.toString(), parcel);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return readFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new LocationRequestInternal[i];
    }

    public static void writeToParcel(LocationRequestInternal locationrequestinternal, Parcel parcel, int i)
    {
        // beginObjectHeader reserves the header and returns its position. finishObjectHeader then
        // uses that position to record the length, so every field write has to fall between the
        // two calls.
        int j = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeParcelable(parcel, 1, locationrequestinternal.b, i);
        // 0x3e8 is 1000, the id the reader stores in j. The write order does not need to follow
        // the ids, because the reader dispatches on each id.
        SafeParcelWriter.writeInt(parcel, 0x3e8, locationrequestinternal.a());
        SafeParcelWriter.writeBoolean(parcel, 2, locationrequestinternal.c);
        SafeParcelWriter.writeBoolean(parcel, 3, locationrequestinternal.d);
        SafeParcelWriter.writeBoolean(parcel, 4, locationrequestinternal.e);
        SafeParcelWriter.writeTypedList(parcel, 5, locationrequestinternal.f);
        SafeParcelWriter.writeString(parcel, 6, locationrequestinternal.g);
        SafeParcelWriter.writeBoolean(parcel, 7, locationrequestinternal.h);
        SafeParcelWriter.finishObjectHeader(parcel, j);
    }
}
