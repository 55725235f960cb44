/*
 * Parcelable.Creator that rebuilds ExListPreference.SavedState from a Parcel and allocates typed
 * arrays when Android unmarshals saved preference state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelmetix.lib.preference.ExListPreference;

public final class ExListPreferenceSavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new ExListPreference.SavedState(source);
	}
	@Override
	public final Object[] newArray(int size) {
		return new ExListPreference.SavedState[size];
	}
}
