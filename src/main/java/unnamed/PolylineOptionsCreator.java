/*
 * Parcels PolylineOptions as a version, a LatLng list, width, color, z-index and two flags under
 * field ids 1 to 7. createFromParcel reads the ids in any order until the object's end and builds
 * the options, and writeToParcel writes them in id order inside one section.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public final class PolylineOptionsCreator implements Parcelable.Creator {
  /**
   * 初期化
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    return new PolylineOptions[i];
  }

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
    // points stays null if field 2 is absent; the numbers and flags default to 0 and false.
    ArrayList<LatLng> points = null;
    float width = 0.0F;
    int color = 0;
    float zIndex = 0.0F;
    boolean geodesic = false;
    boolean visible = false;
    while (parcel.dataPosition() < i) {
      int label = parcel.readInt();
      // The low 16 bits of the label select the field, so 0x00040004 selects case 4 (color).
      switch (65535 & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          // Each list element is decoded by LatLng.CREATOR.
          points = SafeParcelReader.createTypedList(parcel, label, LatLng.CREATOR);
          break;
        case 3:
          width = SafeParcelReader.readFloat(parcel, label);
          break;
        case 4:
          color = SafeParcelReader.readInt(parcel, label);
          break;
        case 5:
          zIndex = SafeParcelReader.readFloat(parcel, label);
          break;
        case 6:
          geodesic = SafeParcelReader.readBoolean(parcel, label);
          break;
        case 7:
          visible = SafeParcelReader.readBoolean(parcel, label);
          break;
        default:
          // Unknown ids are skipped, so added fields do not stop decoding.
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }
    // This throws only when the last field read ran past the end.
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    return new PolylineOptions(version, points, width, color, zIndex, geodesic, visible);
  }

  /**
   * <p>分解する</p>
   *
   * @param parcel Parcel
   */
  public static void writeToParcel(PolylineOptions polylineOptions, Parcel parcel) {
    // This start position closes the section in finishVariableData; the ids written in between
    // must match the reader's cases.
    int label = SafeParcelWriter.beginVariableData(parcel, 20293);
    SafeParcelWriter.writeInt(parcel, 1, polylineOptions.a());
    SafeParcelWriter.writeTypedList(parcel, 2, polylineOptions.b());
    SafeParcelWriter.writeFloat(parcel, 3, polylineOptions.c());
    SafeParcelWriter.writeInt(parcel, 4, polylineOptions.d());
    SafeParcelWriter.writeFloat(parcel, 5, polylineOptions.e());
    SafeParcelWriter.writeBoolean(parcel, 6, polylineOptions.f());
    SafeParcelWriter.writeBoolean(parcel, 7, polylineOptions.g());
    SafeParcelWriter.finishVariableData(parcel, label);
  }
}
