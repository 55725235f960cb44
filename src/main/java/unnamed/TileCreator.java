/*
 * Parcels Tile as a version, two ints and a byte array under field ids 1 to 4. The decoding is in
 * the static readTile, which createFromParcel calls directly, and writeToParcel writes the same
 * ids in order inside one section.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Tile;

public final class TileCreator implements Parcelable.Creator {
  /**
   * <p>組み立てる</p>
   *
   * @param parcel Parcel
   * @return Tile
   */
  public static Tile readTile(Parcel parcel) {
    int i = SafeParcelReader.validateObjectHeader(parcel);
    int version = 0;
    int width = 0;
    int height = 0;
    // data stays null if field 4 is absent, and the ints default to 0.
    byte[] data = null;

    while (parcel.dataPosition() < i) {
      int label = parcel.readInt();
      // The id is the label's low 16 bits, so 0x00040002 selects case 2 (width).
      switch (65535 & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          width = SafeParcelReader.readInt(parcel, label);
          break;
        case 3:
          height = SafeParcelReader.readInt(parcel, label);
          break;
        case 4:
          data = SafeParcelReader.createByteArray(parcel, label);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }

    // The loop exits at or past the end, so this catches only an overread.
    if (parcel.dataPosition() != i)
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    return new Tile(version, width, height, data);
  }

  /**
   * Delegates to readTile, so both paths decode the same way.
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    return readTile(parcel);
  }

  /**
   * <p>分解する</p>
   *
   * @param tile Tile
   * @param parcel Parcel
   */
  public static void writeToParcel(Tile tile, Parcel parcel) {
    // This start position is passed to finishVariableData to close the section after the byte
    // array.
    int i = SafeParcelWriter.beginVariableData(parcel, 20293);
    SafeParcelWriter.writeInt(parcel, 1, tile.a());
    SafeParcelWriter.writeInt(parcel, 2, tile.a);
    SafeParcelWriter.writeInt(parcel, 3, tile.b);
    SafeParcelWriter.writeByteArray(parcel, 4, tile.c);
    SafeParcelWriter.finishVariableData(parcel, i);
  }

  /**
   * 初期化
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    // The array has length i with null slots, and a negative i throws NegativeArraySizeException.
    return new Tile[i];
  }
}
