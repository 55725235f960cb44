/*
 * Converts PolygonOptions to and from a Parcel under field ids 1 to 9. Most values use the typed
 * reader and writer calls, but field 3, the list of holes, is written with Parcel.writeList inside
 * its own sized section and is read back with Parcel.readList. createFromParcel reads until the
 * object's end and passes all values to the PolygonOptions constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptionsCreator implements Parcelable.Creator {
  /**
   * 初期化
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    return new PolygonOptions[i];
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
    // points stays null when field 2 is absent, while holes always starts as an empty list that
    // case 3 fills in.
    ArrayList<LatLng> points = null;
    ArrayList holes = new ArrayList();
    float zIndex = 0.0F;
    int color = 0;
    int fillColor = 0;
    float width = 0.0F;
    boolean geodesic = false;
    boolean visible = false;
    while (parcel.dataPosition() < i) {
      int label = parcel.readInt();
      switch (65535 & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          // Decodes every element with LatLng.CREATOR into a new list.
          points = SafeParcelReader.createTypedList(parcel, label, LatLng.CREATOR);
          break;
        case 3:
          ClassLoader classLoader = getClass().getClassLoader();
          // j is the byte size of field 3 and k is where its payload starts.
          int j = SafeParcelReader.readSize(parcel, label);
          int k = parcel.dataPosition();
          // A zero-size field holds nothing to read, so holes stays empty.
          if (j != 0) {
            parcel.readList(holes, classLoader);
            // Moves to the end of the field no matter how far readList went; for a size of 40
            // starting at 100, reading continues at 140.
            parcel.setDataPosition(j + k);
          }
          break;
        case 4:
          zIndex = SafeParcelReader.readFloat(parcel, label);
          break;
        case 5:
          color = SafeParcelReader.readInt(parcel, label);
          break;
        case 6:
          fillColor = SafeParcelReader.readInt(parcel, label);
          break;
        case 7:
          width = SafeParcelReader.readFloat(parcel, label);
          break;
        case 8:
          geodesic = SafeParcelReader.readBoolean(parcel, label);
          break;
        case 9:
          visible = SafeParcelReader.readBoolean(parcel, label);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    return new PolygonOptions(version, points, holes, zIndex, color, fillColor, width, geodesic, visible);
  }

  /**
   * <p>分解する</p>
   *
   * @param parcel Parcel
   */
  public static void writeToParcel(PolygonOptions polygonOptions, Parcel parcel) {
    int label = SafeParcelWriter.beginVariableData(parcel, 20293);
    SafeParcelWriter.writeInt(parcel, 1, polygonOptions.a());
    SafeParcelWriter.writeTypedList(parcel, 2, polygonOptions.c());
    // A null holes list leaves field 3 out entirely, and the reader then produces an empty list
    // rather than null.
    List holes = polygonOptions.b();
    if (holes != null) {
      // Field 3 gets its own section so that its size is recorded, and the reader uses that size
      // to jump past the list.
      int j = SafeParcelWriter.beginVariableData(parcel, 3);
      parcel.writeList(holes);
      SafeParcelWriter.finishVariableData(parcel, j);
    }
    SafeParcelWriter.writeFloat(parcel, 4, polygonOptions.d());
    SafeParcelWriter.writeInt(parcel, 5, polygonOptions.e());
    SafeParcelWriter.writeInt(parcel, 6, polygonOptions.f());
    SafeParcelWriter.writeFloat(parcel, 7, polygonOptions.g());
    SafeParcelWriter.writeBoolean(parcel, 8, polygonOptions.h());
    SafeParcelWriter.writeBoolean(parcel, 9, polygonOptions.i());
    // Closes the outer section that was opened on the first line.
    SafeParcelWriter.finishVariableData(parcel, label);
  }
}
