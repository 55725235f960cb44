/*
 * Parcelable.Creator that rebuilds EnumPreference.SavedState from a Parcel and allocates typed
 * arrays when Android unmarshals saved preference state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelmetix.lib.preference.EnumPreference;

public final class EnumPreferenceSavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new EnumPreference.SavedState(source);
	}
	@Override
	public final Object[] newArray(int size) {
		return new EnumPreference.SavedState[size];
	}
}
