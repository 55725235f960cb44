/*
 * Parcels StreetViewPanoramaOrientation as a version and two floats under field ids 1 to 3.
 * createFromParcel reads them in any order until the object's end, and writeToParcel writes them
 * in id order inside one section.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public final class StreetViewPanoramaOrientationCreator implements Parcelable.Creator {
  /**
   * 組み立てる
   *
   * @param parcel Parcel
   * @return Object
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i = SafeParcelReader.validateObjectHeader(parcel);
    int version = 0;
    // tilt and bearing default to 0.0 if their fields are absent.
    float tilt = 0.0F;
    float bearing = 0.0F;
    while (parcel.dataPosition() < i) {
      int label = parcel.readInt();
      // The low 16 bits select the field, so 0x00040002 selects case 2 (tilt).
      switch (65535 & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          tilt = SafeParcelReader.readFloat(parcel, label);
          break;
        case 3:
          bearing = SafeParcelReader.readFloat(parcel, label);
          break;
        default:
          // Unknown ids are skipped instead of failing.
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }
    // This throws only when the last field read went past the end.
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    return new StreetViewPanoramaOrientation(version, tilt, bearing);
  }

  /**
   * 初期化
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    return new StreetViewPanoramaOrientation[i];
  }

  /**
   * <p>分解する</p>
   *
   * @param streetViewPanoramaOrientation StreetViewPanoramaOrientation
   * @param parcel Parcel
   */
  public static void writeToParcel(StreetViewPanoramaOrientation streetViewPanoramaOrientation, Parcel parcel) {
    // The position returned here closes the section after field 3.
    int label = SafeParcelWriter.beginVariableData(parcel, 20293);
    SafeParcelWriter.writeInt(parcel, 1, streetViewPanoramaOrientation.a());
    SafeParcelWriter.writeFloat(parcel, 2, streetViewPanoramaOrientation.a);
    SafeParcelWriter.writeFloat(parcel, 3, streetViewPanoramaOrientation.b);
    SafeParcelWriter.finishVariableData(parcel, label);
  }
}
