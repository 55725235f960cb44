/*
 * Parcels StreetViewPanoramaLink as a version, a string and a float under field ids 1 to 3.
 * createFromParcel reads them in any order until the object's end, and writeToParcel writes them
 * in id order inside one section.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.StreetViewPanoramaLink;

public final class StreetViewPanoramaLinkCreator implements Parcelable.Creator {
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
    // panoId stays null and bearing stays 0.0 if their fields are missing.
    String panoId = null;
    float bearing = 0.0F;
    while (parcel.dataPosition() < i) {
      int label = parcel.readInt();
      // The low 16 bits pick the field, so 0x00040003 selects case 3 (bearing).
      switch (65535 & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          panoId = SafeParcelReader.readString(parcel, label);
          break;
        case 3:
          bearing = SafeParcelReader.readFloat(parcel, label);
          break;
        default:
          // Unknown ids are skipped, so extra fields still decode.
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }
    // This throws only when a field read ran past the end.
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    return new StreetViewPanoramaLink(version, panoId, bearing);
  }

  /**
   * <p>初期化</p>
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    return new StreetViewPanoramaLink[i];
  }

  /**
   * <p>分解する</p>
   *
   * @param streetViewPanoramaLink StreetViewPanoramaLink
   * @param parcel Parcel
   */
  public static void writeToParcel(StreetViewPanoramaLink streetViewPanoramaLink, Parcel parcel) {
    // The section opened here is closed by finishVariableData with the same position.
    int label = SafeParcelWriter.beginVariableData(parcel, 20293);
    SafeParcelWriter.writeInt(parcel, 1, streetViewPanoramaLink.a());
    SafeParcelWriter.writeString(parcel, 2, streetViewPanoramaLink.a);
    SafeParcelWriter.writeFloat(parcel, 3, streetViewPanoramaLink.b);
    SafeParcelWriter.finishVariableData(parcel, label);
  }
}
