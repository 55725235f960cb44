/*
 * Parcels PointOfInterest as a version, a nested LatLng and two strings under field ids 1 to 4.
 * createFromParcel decodes them in any order until the section's end, and writeToParcel writes
 * them in id order inside one section.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PointOfInterest;

public final class PointOfInterestCreator implements Parcelable.Creator {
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
    LatLng latLng = null;
    String placeId = null;
    String name = null;
    while (parcel.dataPosition() < i) {
      int label = parcel.readInt();
      // Masking keeps the low 16 bits as the id, so a label of 0x00100003 selects case 3
      // (placeId).
      switch (65535 & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          latLng = (LatLng) SafeParcelReader.createParcelable(parcel, label, LatLng.CREATOR);
          break;
        case 3:
          placeId = SafeParcelReader.readString(parcel, label);
          break;
        case 4:
          name = SafeParcelReader.readString(parcel, label);
          break;
        default:
          // Unknown ids are skipped, so the loop still reaches the end position.
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }
    // The loop exits at or past the end, so this throws only when a field read ran beyond it.
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    // Fields that were not found arrive as null, or as 0 for the version.
    return new PointOfInterest(version, latLng, placeId, name);
  }

  /**
   * 初期化
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    return new PointOfInterest[i];
  }

  /**
   * <p>分解する</p>
   *
   * @param pointOfInterest PointOfInterest
   * @param parcel Parcel
   * @param i int
   */
  public static void writeToParcel(PointOfInterest pointOfInterest, Parcel parcel, int i) {
    // The returned start position is needed by finishVariableData to close the section after field
    // 4.
    int label = SafeParcelWriter.beginVariableData(parcel, 20293);
    SafeParcelWriter.writeInt(parcel, 1, pointOfInterest.a());
    SafeParcelWriter.writeParcelable(parcel, 2, pointOfInterest.a, i);
    SafeParcelWriter.writeString(parcel, 3, pointOfInterest.b);
    SafeParcelWriter.writeString(parcel, 4, pointOfInterest.c);
    SafeParcelWriter.finishVariableData(parcel, label);
  }
}
