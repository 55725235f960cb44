/*
 * Serializes LocationSettingsStates as six boolean fields numbered 1 to 6 plus an int at 1000. It
 * rebuilds the object by reading fields in any order until the header's end. Field numbers, not
 * the order of the accessor calls, tie the two sides together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationSettingsStates;

public final class LocationSettingsStatesCreator implements Parcelable.Creator {
  public static void writeToParcel(LocationSettingsStates states, Parcel parcel) {
    int i = SafeParcelWriter.beginObjectHeader(parcel, 20293);
    // Accessors map to fields as b() to 1, d() to 2, f() to 3, c() to 4, e() to 5 and g() to 6, so
    // their letters do not follow field order.
    boolean bool1 = states.b();
    SafeParcelWriter.writeBoolean(parcel, 1, bool1);
    int j = states.a();
    SafeParcelWriter.writeInt(parcel, 1000, j);
    boolean bool2 = states.d();
    SafeParcelWriter.writeBoolean(parcel, 2, bool2);
    boolean bool3 = states.f();
    SafeParcelWriter.writeBoolean(parcel, 3, bool3);
    boolean bool4 = states.c();
    SafeParcelWriter.writeBoolean(parcel, 4, bool4);
    boolean bool5 = states.e();
    SafeParcelWriter.writeBoolean(parcel, 5, bool5);
    boolean bool6 = states.g();
    SafeParcelWriter.writeBoolean(parcel, 6, bool6);
    SafeParcelWriter.finishObjectHeader(parcel, i);
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i = SafeParcelReader.validateObjectHeader(parcel);
    boolean bool1 = false;
    boolean bool2 = false;
    boolean bool3 = false;
    boolean bool4 = false;
    boolean bool5 = false;
    boolean bool6 = false;
    int j = 0;
    // Each boolean field fills the local with the same number. An id seen twice keeps its last
    // value, and an unknown id is skipped.
    while (parcel.dataPosition() < i) {
      int k = parcel.readInt();
      switch (0xFFFF & k) {
      case 1:
        bool1 = SafeParcelReader.readBoolean(parcel, k);
        break;
      case 2:
        bool2 = SafeParcelReader.readBoolean(parcel, k);
        break;
      case 3:
        bool3 = SafeParcelReader.readBoolean(parcel, k);
        break;
      case 4:
        bool4 = SafeParcelReader.readBoolean(parcel, k);
        break;
      case 5:
        bool5 = SafeParcelReader.readBoolean(parcel, k);
        break;
      case 6:
        bool6 = SafeParcelReader.readBoolean(parcel, k);
        break;
      case 1000:
        j = SafeParcelReader.readInt(parcel, k);
        break;
      default:
        SafeParcelReader.skipUnknownField(parcel, k);
        break;
      }
    }
    if (parcel.dataPosition() != i) {
      StringBuilder localStringBuilder = new StringBuilder(37);
      String str = localStringBuilder.append("Overread allowed size end=").append(i).toString();
      throw new ParcelReadException(str, parcel);
    }
    // The int comes first, then bool1 to bool6. For example, the value from d() is written as
    // field 2 and becomes the third argument.
    return new LocationSettingsStates(j, bool1, bool2, bool3, bool4, bool5, bool6);
  }

  @Override
  public final Object[] newArray(int size) {
    return new LocationSettingsStates[size];
  }
}
