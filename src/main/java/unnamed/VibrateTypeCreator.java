/*
 * Parcelable.Creator that rebuilds VibrateType objects from a Parcel and allocates typed
 * VibrateType arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import tiny.lib.misc.preference.VibrateType;

public final class VibrateTypeCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      return new VibrateType(parcel);
   }

   public final Object[] newArray(int size) {
      return new VibrateType[size];
   }

}
