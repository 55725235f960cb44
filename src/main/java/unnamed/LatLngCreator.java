/*
 * Parcels LatLng as a version int and two doubles under field ids 1 to 3. createFromParcel reads
 * the ids in any order and builds the LatLng, while writeToParcel writes them in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class LatLngCreator implements Parcelable.Creator {
  /**
   * <p>組み立てる</p>
   *
   * @param parcel Parcel
   * @return Object
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i = SafeParcelReader.validateObjectHeader(parcel);
    int version = 0;
    // Absent coordinates stay 0.0, so a parcel lacking fields 2 and 3 decodes to latitude 0 and
    // longitude 0.
    double latitude = 0.0D;
    double longitude = 0.0D;
    while (parcel.dataPosition() < i) {
      int label = parcel.readInt();
      switch (65535 & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          latitude = SafeParcelReader.readDouble(parcel, label);
          break;
        case 3:
          longitude = SafeParcelReader.readDouble(parcel, label);
          break;
        default:
          // Skipping unknown ids lets a parcel that holds extra fields still decode.
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    return new LatLng(version, latitude, longitude);
  }

  /**
   * 初期化
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    return new LatLng[i];
  }

  /**
   * <p>分解する</p>
   *
   * @param parcel Parcel
   */
  public static void writeToParcel(LatLng latLng, Parcel parcel) {
    // The start position is passed to finishVariableData so that the section is closed after the
    // three fields.
    int label = SafeParcelWriter.beginVariableData(parcel, 20293);
    SafeParcelWriter.writeInt(parcel, 1, latLng.a());
    SafeParcelWriter.writeDouble(parcel, 2, latLng.a);
    SafeParcelWriter.writeDouble(parcel, 3, latLng.b);
    SafeParcelWriter.finishVariableData(parcel, label);
  }
}
