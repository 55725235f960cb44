/*
 * Serializes a CameraPosition into a Parcel as numbered fields and rebuilds it from one.
 * writeToParcel writes an int, a LatLng and three floats inside an object header. createFromParcel
 * walks the fields up to the end position that validateObjectHeader returned and fills locals,
 * then calls the constructor once. The field numbers on both sides must match for a round trip to
 * return the same values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator implements Parcelable.Creator {
  public static void writeToParcel(CameraPosition cameraPosition, Parcel parcel, int flags) {
    int i = SafeParcelWriter.beginObjectHeader(parcel, 20293);
    int j = cameraPosition.a();
    SafeParcelWriter.writeInt(parcel, 1, j);
    LatLng localLatLng = cameraPosition.a;
    SafeParcelWriter.writeParcelable(parcel, 2, localLatLng, flags);
    float f1 = cameraPosition.b;
    SafeParcelWriter.writeFloat(parcel, 3, f1);
    float f2 = cameraPosition.c;
    SafeParcelWriter.writeFloat(parcel, 4, f2);
    float f3 = cameraPosition.d;
    SafeParcelWriter.writeFloat(parcel, 5, f3);
    SafeParcelWriter.finishObjectHeader(parcel, i);
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int k;
    int i = SafeParcelReader.validateObjectHeader(parcel);
    float f1 = 0.0F;
    float f2 = 0.0F;
    float f3 = 0.0F;
    LatLng localLatLng = null;
    k = 0;
    // Fields may arrive in any order because each header int carries the field id in its low 16
    // bits; a repeated id overwrites the earlier value, and an absent one keeps its zero or null
    // default.
    while (parcel.dataPosition() < i)
    {
      int j = parcel.readInt();
      switch (0xFFFF & j) {
      default:
        SafeParcelReader.skipUnknownField(parcel, j);
        break;
      case 1:
        k = SafeParcelReader.readInt(parcel, j);
        break;
      case 2:
        Parcelable.Creator localCreator = LatLng.CREATOR;
        localLatLng = (LatLng)SafeParcelReader.createParcelable(parcel, j, localCreator);
        break;
      case 3:
        float f4 = SafeParcelReader.readFloat(parcel, j);
        f2 = f4;
        break;
      case 4:
        float f5 = SafeParcelReader.readFloat(parcel, j);
        f1 = f5;
        break;
      case 5:
        float f6 = SafeParcelReader.readFloat(parcel, j);
        f3 = f6;
      }
    }
    // Stopping anywhere but the header's end means a reader consumed more or less than the object
    // owns, so the parcel is rejected rather than misread.
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    // Field 3 goes to f2, field 4 to f1 and field 5 to f3, so the arguments follow field order: a
    // parcel whose field 3 holds 15.0 passes 15.0 as the third argument.
    CameraPosition localCameraPosition = new CameraPosition(k, localLatLng, f2, f1, f3);
    return localCameraPosition;
  }

  @Override
  public final Object[] newArray(int size) {
    return new CameraPosition[size];
  }
}
