/*
 * Parcelable.Creator for RingtoneDescription: createFromParcel calls the constructor that takes
 * the Parcel plus a zero byte argument, and newArray allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelmetix.lib.model.RingtoneDescription;

public final class RingtoneDescriptionCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new RingtoneDescription(in, (byte) 0);
	}
	@Override
	public final Object[] newArray(int size) {
		return new RingtoneDescription[size];
	}
}
