/*
 * Converts a LargeParcelTeleporter, made of an int and a ParcelFileDescriptor, to and from a
 * Parcel with the tagged-field scheme. writeToParcel writes ids 1 and 2 between object header
 * calls, and createFromParcel reads them back in any order up to the header's end offset.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.request.LargeParcelTeleporter;

public final class LargeParcelTeleporterCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(LargeParcelTeleporter paramLargeParcelTeleporter, Parcel paramParcel, int paramInt)
  {
    int i = ParcelFieldWriter.beginObjectHeader(paramParcel, 20293);
    ParcelFieldWriter.writeInt(paramParcel, 1, paramLargeParcelTeleporter.a);
    // The descriptor is written as a nested parcelable and receives the caller's write flags.
    ParcelFieldWriter.writeParcelable(paramParcel, 2, paramLargeParcelTeleporter.b, paramInt);
    ParcelFieldWriter.finishObjectHeader(paramParcel, i);
  }
  
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    int j = ParcelFieldReader.readHeader(paramParcel);
    int i = 0;
    // Stays null when field 2 is absent, and the object is then built without a descriptor.
    ParcelFileDescriptor localParcelFileDescriptor = null;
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
        localParcelFileDescriptor = (ParcelFileDescriptor)ParcelFieldReader.readParcelable(paramParcel, k, ParcelFileDescriptor.CREATOR);
        break;
      default: 
        ParcelFieldReader.skipUnknownField(paramParcel, k);
      }
    }
    // Reading past the end offset fails the parse with ParcelReadException.
    if (paramParcel.dataPosition() != j) {
      throw new ParcelReadException("Overread allowed size end=" + j, paramParcel);
    }
    return new LargeParcelTeleporter(i, localParcelFileDescriptor);
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new LargeParcelTeleporter[paramInt];
  }
}
