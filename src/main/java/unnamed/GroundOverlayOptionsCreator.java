/*
 * Converts GroundOverlayOptions to and from a Parcel in a layout where every value carries a
 * numeric field id from 1 to 12. writeToParcel writes the values inside one section that is opened
 * and closed around them. createFromParcel walks the fields back in whatever order they appear
 * until it reaches the section's end, then passes them all to the GroundOverlayOptions
 * constructor. The two methods share no state and agree only through the field ids, so changing an
 * id on one side needs the same change on the other.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GroundOverlayOptionsCreator implements Parcelable.Creator {
  /**
   * <p>組み立てる</p>
   *
   * @param parcel Parcel
   * @return Object
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The returned value is used as the absolute end position of this object's fields; both the
    // loop and the final check measure against it.
    int i = SafeParcelReader.validateObjectHeader(parcel);
    // Each local holds the value the constructor receives when its field is absent from the
    // parcel: 0 or false for numbers and flags, null for the binder, location and bounds.
    int version = 0;
    IBinder imageFactory = null;
    LatLng location = null;
    float width = 0.0F;
    float height = 0.0F;
    LatLngBounds bounds = null;
    float bearing = 0.0F;
    float zIndex = 0.0F;
    boolean visible = false;
    float transparency = 0.0F;
    float anchorU = 0.0F;
    float anchorV = 0.0F;

    while (parcel.dataPosition() < i) {
      int label = parcel.readInt();
      // Only the low 16 bits pick the field, so a label of 0x00080004 selects case 4 (width); the
      // whole label is still handed to each reader call.
      switch (0xFFFF & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          imageFactory = SafeParcelReader.readIBinder(parcel, label);
          break;
        case 3:
          location = (LatLng) SafeParcelReader.createParcelable(parcel, label, LatLng.CREATOR);
          break;
        case 4:
          width = SafeParcelReader.readFloat(parcel, label);
          break;
        case 5:
          height = SafeParcelReader.readFloat(parcel, label);
          break;
        case 6:
          bounds = (LatLngBounds) SafeParcelReader.createParcelable(parcel, label, LatLngBounds.CREATOR);
          break;
        case 7:
          bearing = SafeParcelReader.readFloat(parcel, label);
          break;
        case 8:
          zIndex = SafeParcelReader.readFloat(parcel, label);
          break;
        case 9:
          visible = SafeParcelReader.readBoolean(parcel, label);
          break;
        case 10:
          transparency = SafeParcelReader.readFloat(parcel, label);
          break;
        case 11:
          anchorU = SafeParcelReader.readFloat(parcel, label);
          break;
        case 12:
          anchorV = SafeParcelReader.readFloat(parcel, label);
          break;
        default:
          // Unknown ids are skipped instead of failing, so a parcel carrying extra fields still
          // decodes.
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }

    // The loop exits as soon as the position is at or past the end, so this throws only when the
    // last field read ran beyond it.
    if (parcel.dataPosition() != i)
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    return new GroundOverlayOptions(version, imageFactory, location, width, height, bounds, bearing, zIndex, visible, transparency, anchorU, anchorV);
  }

  /**
   * 初期化
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    // Returns a typed array of length i with every slot null; a negative length throws
    // NegativeArraySizeException.
    return new GroundOverlayOptions[i];
  }

  /**
   * <p>分解する</p>
   *
   * @param options GroundOverlayOptions
   * @param parcel Parcel
   * @param flags int
   */
  public static void writeToParcel(GroundOverlayOptions options, Parcel parcel, int flags) {
    // The returned start position must reach finishVariableData below, which closes this object's
    // section; every field written in between lands inside it.
    int i = SafeParcelWriter.beginVariableData(parcel, 20293);
    // Each value is written under the id that the switch in createFromParcel maps to the matching
    // constructor argument, for example id 9 to visible and id 10 to transparency.
    SafeParcelWriter.writeInt(parcel, 1, options.b());
    SafeParcelWriter.writeIBinder(parcel, 2, options.a());
    SafeParcelWriter.writeParcelable(parcel, 3, options.c(), flags);
    SafeParcelWriter.writeFloat(parcel, 4, options.d());
    SafeParcelWriter.writeFloat(parcel, 5, options.e());
    SafeParcelWriter.writeParcelable(parcel, 6, options.f(), flags);
    SafeParcelWriter.writeFloat(parcel, 7, options.g());
    SafeParcelWriter.writeFloat(parcel, 8, options.h());
    SafeParcelWriter.writeBoolean(parcel, 9, options.l());
    SafeParcelWriter.writeFloat(parcel, 10, options.i());
    SafeParcelWriter.writeFloat(parcel, 11, options.j());
    SafeParcelWriter.writeFloat(parcel, 12, options.k());
    SafeParcelWriter.finishVariableData(parcel, i);
  }
}
