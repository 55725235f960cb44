/*
 * Reads and writes DetectedActivity as tagged parcel fields with ids 1, 2 and 1000. writeToParcel
 * emits them between the opening and closing SafeParcelWriter calls, and createFromParcel matches
 * each header by id, so the order in which they are written does not matter.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.location.DetectedActivity;

public final class DetectedActivityCreator implements android.os.Parcelable.Creator {

    public static void writeToParcel(DetectedActivity detectedactivity, Parcel parcel)
    {
        int i = SafeParcelWriter.a(parcel, 20293);
        SafeParcelWriter.b(parcel, 1, detectedactivity.b);
        SafeParcelWriter.b(parcel, 1000, detectedactivity.c());
        SafeParcelWriter.b(parcel, 2, detectedactivity.c);
        SafeParcelWriter.b(parcel, i);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int i = 0;
        int j = SafeParcelReader.a(parcel);
        int k = 0;
        int l = 0;
        while (parcel.dataPosition() < j)
        {
            int i1 = parcel.readInt();
            switch (0xffff & i1)
            {
            default:
                SafeParcelReader.b(parcel, i1);
                break;

            case 1: // '\001'
                i = SafeParcelReader.e(parcel, i1);
                break;

            case 2: // '\002'
                l = SafeParcelReader.e(parcel, i1);
                break;

            case 1000: 
                k = SafeParcelReader.e(parcel, i1);
                break;
            }
        }
        if (parcel.dataPosition() != j)
        {
            throw new ParcelReadException((new StringBuilder(37)).append("Overread allowed size end=").append(j).toString(), parcel);
        } else
        {
            // Each of the three values defaults to 0 when its id is absent. The constructor takes
            // them as id 1000, id 1, id 2, so a parcel with only id 2 set to 5 yields the
            // arguments 0, 0, 5.
            return new DetectedActivity(k, i, l);
        }
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new DetectedActivity[i];
    }

}
