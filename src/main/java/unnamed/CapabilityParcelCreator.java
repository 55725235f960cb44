/*
 * Converts a CapabilityParcel, which holds one int and two booleans, to and from a Parcel with the
 * tagged-field scheme. Ids 1 to 3 are written between object header calls. createFromParcel reads
 * fields up to the header's end offset, skips unknown ids and leaves absent ones at 0 or false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.request.CapabilityParcel;

public final class CapabilityParcelCreator
  implements Parcelable.Creator
{
  /**
   * Takes no write flags because none of the three fields is a nested parcelable.
   */
  public static void writeToParcel(CapabilityParcel paramCapabilityParcel, Parcel paramParcel)
  {
    int i = ParcelFieldWriter.beginObjectHeader(paramParcel, 20293);
    ParcelFieldWriter.writeInt(paramParcel, 1, paramCapabilityParcel.a);
    ParcelFieldWriter.writeBoolean(paramParcel, 2, paramCapabilityParcel.b);
    ParcelFieldWriter.writeBoolean(paramParcel, 3, paramCapabilityParcel.c);
    ParcelFieldWriter.finishObjectHeader(paramParcel, i);
  }
  
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    boolean bool2 = false;
    int j = ParcelFieldReader.readHeader(paramParcel);
    boolean bool1 = false;
    int i = 0;
    // Fields are read in whatever order they arrive until the position reaches the end offset j.
    while (paramParcel.dataPosition() < j)
    {
      int k = paramParcel.readInt();
      // the low 16 bits of the field header hold the field id
      switch (0xFFFF & k)
      {
      case 1: 
        i = ParcelFieldReader.readInt(paramParcel, k);
        break;
      case 2: 
        bool1 = ParcelFieldReader.readBoolean(paramParcel, k);
        break;
      case 3: 
        bool2 = ParcelFieldReader.readBoolean(paramParcel, k);
        break;
      default: 
        ParcelFieldReader.skipUnknownField(paramParcel, k);
      }
    }
    // Reading past the end offset fails the whole object with ParcelReadException.
    if (paramParcel.dataPosition() != j) {
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    }
    return new CapabilityParcel(i, bool1, bool2);
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new CapabilityParcel[paramInt];
  }
}
