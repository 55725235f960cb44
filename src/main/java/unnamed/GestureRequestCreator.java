/*
 * Parcels a GestureRequest as two fields: an untyped list at 1 and an int at 1000. readFromParcel
 * holds the parsing so it can be called directly, and createFromParcel only delegates to it.
 * writeToParcel writes the list before the int, but the reader does not depend on that because it
 * dispatches on field id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.GestureRequest;

import java.util.ArrayList;
import java.util.List;

public final class GestureRequestCreator implements Parcelable.Creator {
  public static GestureRequest readFromParcel(Parcel parcel) {
    int i = SafeParcelReader.validateObjectHeader(parcel);
    ArrayList localArrayList = null;
    int i3 = 0;
    while (parcel.dataPosition() < i) {
      int n = parcel.readInt();
      switch (0xFFFF & n) {
      default:
        SafeParcelReader.skipUnknownField(parcel, n);
        break;
      case 1:
        // createList is called without an element creator, unlike the typed lists read by the
        // other creators; the list stays null when field 1 is absent.
        localArrayList = SafeParcelReader.createList(parcel, n);
        break;
      case 1000:
        int m = SafeParcelReader.readInt(parcel, n);
        i3 = m;
      }
    }
    int k = parcel.dataPosition();
    if (k != i) {
      StringBuilder localStringBuilder = new StringBuilder(37);
      String str = localStringBuilder.append("Overread allowed size end=").append(i).toString();
      throw new ParcelReadException(str, parcel);
    }
    // The int from field 1000 is the first argument and the list the second.
    GestureRequest localGestureRequest = new GestureRequest(i3, localArrayList);
    return localGestureRequest;
  }

  public static void writeToParcel(GestureRequest request, Parcel parcel) {
    int i = SafeParcelWriter.beginObjectHeader(parcel, 20293);
    List localList = request.b();
    SafeParcelWriter.writeList(parcel, 1, localList);
    int j = request.a();
    SafeParcelWriter.writeInt(parcel, 1000, j);
    SafeParcelWriter.finishObjectHeader(parcel, i);
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    return GestureRequestCreator.readFromParcel(parcel);
  }

  @Override
  public final Object[] newArray(int size) {
    return new GestureRequest[size];
  }
}
