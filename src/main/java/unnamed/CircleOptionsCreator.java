/*
 * Converts CircleOptions to and from a Parcel as eight numbered fields: an int, a LatLng, a
 * double, a float, two ints, a float and a boolean. writeToParcel emits them in field order
 * between beginObjectHeader and finishObjectHeader. createFromParcel collects them into locals
 * while the position is below the header's end, checks that it stopped exactly there, and then
 * builds the object in one constructor call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

public final class CircleOptionsCreator implements Parcelable.Creator {
  public static void writeToParcel(CircleOptions options, Parcel parcel, int flags) {
    int i = SafeParcelWriter.beginObjectHeader(parcel, 20293);
    int j = options.a();
    SafeParcelWriter.writeInt(parcel, 1, j);
    LatLng localLatLng = options.b();
    SafeParcelWriter.writeParcelable(parcel, 2, localLatLng, flags);
    double d = options.c();
    SafeParcelWriter.writeDouble(parcel, 3, d);
    float f1 = options.d();
    SafeParcelWriter.writeFloat(parcel, 4, f1);
    int k = options.e();
    SafeParcelWriter.writeInt(parcel, 5, k);
    int m = options.f();
    SafeParcelWriter.writeInt(parcel, 6, m);
    float f2 = options.g();
    SafeParcelWriter.writeFloat(parcel, 7, f2);
    boolean bool = options.h();
    SafeParcelWriter.writeBoolean(parcel, 8, bool);
    SafeParcelWriter.finishObjectHeader(parcel, i);
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    float f1 = 0.0F;
    float f4 = 0.0F;
    boolean bool = false;
    int k;
    int i = SafeParcelReader.validateObjectHeader(parcel);
    int m = 0;
    int n = 0;
    LatLng localLatLng = null;
    double d = 0.0D;
    k = 0;
    // The loop keys on the low 16 bits of each header int. Ids outside 1 to 8 are skipped, so a
    // writer that adds fields still parses here, and missing ids leave zero, false or null.
    while (parcel.dataPosition() < i)
    {
      int j = parcel.readInt();
      switch (0xFFFF & j) {
      default:
        SafeParcelReader.skipUnknownField(parcel, j);
        break;
      case 1:
        k = SafeParcelReader.readInt(parcel, j);
        break;
      case 2:
        Parcelable.Creator localCreator = LatLng.CREATOR;
        localLatLng = (LatLng)SafeParcelReader.createParcelable(parcel, j, localCreator);
        break;
      case 3:
        double d2 = SafeParcelReader.readDouble(parcel, j);
        d = d2;
        break;
      case 4:
        float f2 = SafeParcelReader.readFloat(parcel, j);
        f1 = f2;
        break;
      case 5:
        int i2 = SafeParcelReader.readInt(parcel, j);
        m = i2;
        break;
      case 6:
        int i1 = SafeParcelReader.readInt(parcel, j);
        n = i1;
        break;
      case 7:
        float f3 = SafeParcelReader.readFloat(parcel, j);
        f4 = f3;
        break;
      case 8:
        boolean bool2 = SafeParcelReader.readBoolean(parcel, j);
        bool = bool2;
      }
    }
    // Any position other than the end throws ParcelReadException; for example, an end of 200 with
    // the position at 204 is rejected.
    if (parcel.dataPosition() != i) {
      throw new ParcelReadException("Overread allowed size end=" + i, parcel);
    }
    // Constructor arguments are in field-number order: d holds field 3, f1 field 4, m and n fields
    // 5 and 6, f4 field 7 and bool field 8.
    CircleOptions localCircleOptions = new CircleOptions(k, localLatLng, d, f1, m, n, f4, bool);
    return localCircleOptions;
  }

  @Override
  public final Object[] newArray(int size) {
    return new CircleOptions[size];
  }
}
