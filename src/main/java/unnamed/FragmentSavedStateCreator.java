/*
 * Parcelable creator that rebuilds support-library Fragment.SavedState objects from a parcel and
 * allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public final class FragmentSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Fragment.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Fragment.SavedState[size];
    }
}
