/*
 * Parcels StreetViewPanoramaCamera as a version and three floats under field ids 1 to 4.
 * createFromParcel reads them in any order until the object's end and passes them to the
 * constructor, and writeToParcel writes them in id order inside one section.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public final class StreetViewPanoramaCameraCreator implements Parcelable.Creator {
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
    // Every float defaults to 0.0 when its field is absent.
    float zIndex = 0.0F;
    float tilt = 0.0F;
    float bearing = 0.0F;
    while (parcel.dataPosition() < i) {
      int label = parcel.readInt();
      // The id is the label's low 16 bits, so 0x00040003 selects case 3 (tilt).
      switch (65535 & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          zIndex = SafeParcelReader.readFloat(parcel, label);
          break;
        case 3:
          tilt = SafeParcelReader.readFloat(parcel, label);
          break;
        case 4:
          bearing = SafeParcelReader.readFloat(parcel, label);
          break;
        default:
          // Unknown ids are skipped rather than rejected.
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }
    // The loop ends at or past the end position, so this catches only an overread.
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    return new StreetViewPanoramaCamera(version, zIndex, tilt, bearing);
  }

  /**
   * <p>初期化</p>
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    // The array has length i and all slots are null.
    return new StreetViewPanoramaCamera[i];
  }

  /**
   * <p>分解する</p>
   *
   * @param streetViewPanoramaCamera StreetViewPanoramaCamera
   * @param parcel Parcel
   */
  public static void writeToParcel(StreetViewPanoramaCamera streetViewPanoramaCamera, Parcel parcel) {
    // The start position returned here closes the section after field 4.
    int label = SafeParcelWriter.beginVariableData(parcel, 20293);
    SafeParcelWriter.writeInt(parcel, 1, streetViewPanoramaCamera.a());
    SafeParcelWriter.writeFloat(parcel, 2, streetViewPanoramaCamera.a);
    SafeParcelWriter.writeFloat(parcel, 3, streetViewPanoramaCamera.b);
    SafeParcelWriter.writeFloat(parcel, 4, streetViewPanoramaCamera.c);
    SafeParcelWriter.finishVariableData(parcel, label);
  }
}
