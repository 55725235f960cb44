/*
 * Parcels StreetViewPanoramaLocation as a version, an array of nested StreetViewPanoramaLink
 * objects, a LatLng and a string under field ids 1 to 4. createFromParcel reads them in any order
 * until the object's end and builds the location, and writeToParcel writes them in id order inside
 * one section, passing its flags on to the nested objects.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public final class StreetViewPanoramaLocationCreator implements Parcelable.Creator {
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
    // links and latLng stay null when their fields are absent.
    StreetViewPanoramaLink[] links = null;
    LatLng latLng = null;
    String panoId = null;
    while (parcel.dataPosition() < i) {
      int label = parcel.readInt();
      switch (65535 & label) {
        case 1:
          version = SafeParcelReader.readInt(parcel, label);
          break;
        case 2:
          // Each array element is decoded by StreetViewPanoramaLink.CREATOR.
          links = (StreetViewPanoramaLink[]) SafeParcelReader.createTypedArray(parcel, label, StreetViewPanoramaLink.CREATOR);
          break;
        case 3:
          latLng = (LatLng) SafeParcelReader.createParcelable(parcel, label, LatLng.CREATOR);
          break;
        case 4:
          panoId = SafeParcelReader.readString(parcel, label);
          break;
        default:
          // Skipping unknown ids keeps the loop moving toward the end position.
          SafeParcelReader.skipUnknownField(parcel, label);
      }
    }
    // The loop leaves at or past the end, so only an overread can throw here.
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    return new StreetViewPanoramaLocation(version, links, latLng, panoId);
  }

  /**
   * <p>初期化</p>
   *
   * @param i length
   * @return Object[]
   */
  @Override
  public final Object[] newArray(int i) {
    return new StreetViewPanoramaLocation[i];
  }

  /**
   * <p>分解する</p>
   *
   * @param streetViewPanoramaLocation StreetViewPanoramaLocation
   * @param parcel Parcel
   * @param i int
   */
  public static void writeToParcel(StreetViewPanoramaLocation streetViewPanoramaLocation, Parcel parcel, int i) {
    // Every field, including the nested array and LatLng, is written inside the section this
    // position opens.
    int label = SafeParcelWriter.beginVariableData(parcel, 20293);
    SafeParcelWriter.writeInt(parcel, 1, streetViewPanoramaLocation.a());
    // The flags argument i is passed through to each nested link.
    SafeParcelWriter.writeTypedArray(parcel, 2, streetViewPanoramaLocation.a, i);
    SafeParcelWriter.writeParcelable(parcel, 3, streetViewPanoramaLocation.b, i);
    SafeParcelWriter.writeString(parcel, 4, streetViewPanoramaLocation.c);
    SafeParcelWriter.finishVariableData(parcel, label);
  }
}
