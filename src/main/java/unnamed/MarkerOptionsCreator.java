/*
 * Converts MarkerOptions to and from a Parcel using fourteen values, each stored under a field id
 * from 1 to 14. writeToParcel writes them in id order inside one section. createFromParcel reads
 * fields until the section's end, keeping a default for each field it does not find, then builds
 * the MarkerOptions from all fourteen values. The two methods are coupled only through the ids, so
 * both switch and writer must change together.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MarkerOptionsCreator implements Parcelable.Creator {
  /**
   * <p>組み立てる</p>
   *
   * @param parcel Parcel
   * @return Object
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int size = SafeParcelReader.validateObjectHeader(parcel);
    int version = 0;
    LatLng position = null;
    String title = null;
    String snippet = null;
    IBinder icon = null;
    float anchorU = 0.0F;
    float anchorV = 0.0F;
    boolean draggable = false;
    boolean visible = false;
    boolean flat = false;
    float rotation = 0.0F;
    // The defaults are not all zero: the info window anchor U starts at 0.5 and alpha at 1.0,
    // while draggable, visible and flat start false.
    float infoWindowAnchorU = 0.5F;
    float infoWindowAnchorV = 0.0F;
    float alpha = 1.0F;
    while (parcel.dataPosition() < size) {
      int label = parcel.readInt();
      // The field id is the label's low 16 bits, so a label of 0x0004000B selects case 11
      // (rotation).
      switch (65535 & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          // The position is decoded as a nested LatLng and stays null if field 2 is absent.
          position = (LatLng) SafeParcelReader.createParcelable(parcel, label, LatLng.CREATOR);
          break;
        case 3:
          // The title and snippet stay null when their fields are absent.
          title = SafeParcelReader.readString(parcel, label);
          break;
        case 4:
          snippet = SafeParcelReader.readString(parcel, label);
          break;
        case 5:
          icon = SafeParcelReader.readIBinder(parcel, label);
          break;
        case 6:
          anchorU = SafeParcelReader.readFloat(parcel, label);
          break;
        case 7:
          anchorV = SafeParcelReader.readFloat(parcel, label);
          break;
        case 8:
          draggable = SafeParcelReader.readBoolean(parcel, label);
          break;
        case 9:
          visible = SafeParcelReader.readBoolean(parcel, label);
          break;
        case 10:
          flat = SafeParcelReader.readBoolean(parcel, label);
          break;
        case 11:
          rotation = SafeParcelReader.readFloat(parcel, label);
          break;
        case 12:
          infoWindowAnchorU = SafeParcelReader.readFloat(parcel, label);
          break;
        case 13:
          infoWindowAnchorV = SafeParcelReader.readFloat(parcel, label);
          break;
        case 14:
          alpha = SafeParcelReader.readFloat(parcel, label);
          break;
        default:
          // Ids outside 1 to 14 are skipped, so extra fields do not stop decoding.
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }
    // Only an overread can reach this, since the loop leaves once the position is at or past the
    // end.
    if (parcel.dataPosition() != size) {
      throw new ParcelReadException("Overread allowed size end=" + size, parcel);
    }
    return new MarkerOptions(version, position, title, snippet, icon, anchorU, anchorV, draggable, visible, flat, rotation, infoWindowAnchorU, infoWindowAnchorV, alpha);
  }

  /**
   * 初期化
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    // The array has length i and every slot is null.
    return new MarkerOptions[i];
  }

  /**
   * <p>分解する</p>
   *
   * @param parcel Parcel
   * @param i int
   */
  public static void writeToParcel(MarkerOptions markerOptions, Parcel parcel, int i) {
    // The section opened here is closed by finishVariableData with the same position; all fourteen
    // fields must be written between the two calls.
    int label = SafeParcelWriter.beginVariableData(parcel, 20293);
    // Field ids must stay paired with the cases in createFromParcel; for example, id 5 is read
    // back as the icon binder.
    SafeParcelWriter.writeInt(parcel, 1, markerOptions.a());
    SafeParcelWriter.writeParcelable(parcel, 2, markerOptions.c(), i);
    SafeParcelWriter.writeString(parcel, 3, markerOptions.d());
    SafeParcelWriter.writeString(parcel, 4, markerOptions.e());
    SafeParcelWriter.writeIBinder(parcel, 5, markerOptions.b());
    SafeParcelWriter.writeFloat(parcel, 6, markerOptions.f());
    SafeParcelWriter.writeFloat(parcel, 7, markerOptions.g());
    SafeParcelWriter.writeBoolean(parcel, 8, markerOptions.h());
    SafeParcelWriter.writeBoolean(parcel, 9, markerOptions.i());
    SafeParcelWriter.writeBoolean(parcel, 10, markerOptions.j());
    SafeParcelWriter.writeFloat(parcel, 11, markerOptions.k());
    SafeParcelWriter.writeFloat(parcel, 12, markerOptions.l());
    SafeParcelWriter.writeFloat(parcel, 13, markerOptions.m());
    SafeParcelWriter.writeFloat(parcel, 14, markerOptions.n());
    SafeParcelWriter.finishVariableData(parcel, label);
  }
}
