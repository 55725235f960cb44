/*
 * Reads and writes a GeofencingRequest as a Parcel of three fields: a typed list of
 * ParcelableGeofence at 1, an int at 1000 and an int at 2. The reader loops over headers up to the
 * object's end and accepts them in any order, so the writer putting 1000 between 1 and 2 does no
 * harm.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.internal.ParcelableGeofence;

import java.util.ArrayList;

public final class GeofencingRequestCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList arraylist = null;
        int j = 0;
        int k = 0;
        while(parcel.dataPosition() < i) 
        {
            int l = parcel.readInt();
            switch(0xffff & l)
            {
            case 1000: 
                j = SafeParcelReader.readInt(parcel, l);
                break;

            case 1:
                // createTypedList rebuilds each element with ParcelableGeofence.CREATOR. If field
                // 1 never appears, arraylist stays null and the request is built with a null list.
                arraylist = SafeParcelReader.createTypedList(parcel, l, ParcelableGeofence.CREATOR);
                break;

            case 2:
                k = SafeParcelReader.readInt(parcel, l);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, l);
                break;
            }
        }
        if(parcel.dataPosition() != i)
        {
            // Ending anywhere but the object's end is treated as corrupt input and aborts the
            // read.
            throw new ParcelReadException((new StringBuilder(37)).append("Overread allowed size end=").append(i).toString(), parcel);
        } else
        {
            // Arguments follow field 1000, then field 1, then field 2, not the write order.
            return new GeofencingRequest(j, arraylist, k);
        }
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new GeofencingRequest[i];
    }

    public static void writeToParcel(GeofencingRequest geofencingrequest, Parcel parcel)
    {
        int i = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeTypedList(parcel, 1, geofencingrequest.b());
        SafeParcelWriter.writeInt(parcel, 1000, geofencingrequest.a());
        SafeParcelWriter.writeInt(parcel, 2, geofencingrequest.c());
        SafeParcelWriter.finishObjectHeader(parcel, i);
    }
}
