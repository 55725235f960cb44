/*
 * Parcels LatLngBounds as a version int and two nested LatLng values under field ids 1 to 3;
 * createFromParcel accepts the ids in any order, and writeToParcel writes them in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class LatLngBoundsCreator implements Parcelable.Creator {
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
    LatLng southwest = null;
    LatLng northeast = null;
    while (parcel.dataPosition() < i) {
      int label = parcel.readInt();
      switch (65535 & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          // Each corner is decoded as its own nested object by LatLng.CREATOR, and a corner whose
          // field is missing stays null.
          southwest = (LatLng) SafeParcelReader.createParcelable(parcel, label, LatLng.CREATOR);
          break;
        case 3:
          northeast = (LatLng) SafeParcelReader.createParcelable(parcel, label, LatLng.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }
    // The loop stops once the position reaches the end, so only an overread by the last field can
    // trigger this exception.
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    return new LatLngBounds(version, southwest, northeast);
  }

  /**
   * 初期化
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    return new LatLngBounds[i];
  }

  /**
   * <p>分解する</p>
   *
   * @param latLngBounds LatLngBounds
   * @param parcel Parcel
   * @param flags int
   */
  public static void writeToParcel(LatLngBounds latLngBounds, Parcel parcel, int flags) {
    // Despite its name, label holds the section start position that finishVariableData needs to
    // close the object after the three fields.
    int label = SafeParcelWriter.beginVariableData(parcel, 20293);
    SafeParcelWriter.writeInt(parcel, 1, latLngBounds.a());
    SafeParcelWriter.writeParcelable(parcel, 2, latLngBounds.a, flags);
    SafeParcelWriter.writeParcelable(parcel, 3, latLngBounds.b, flags);
    SafeParcelWriter.finishVariableData(parcel, label);
  }
}
