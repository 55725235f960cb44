package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelmetix.lib.preference.IntListPreference;

/**
 * A {@link Parcelable.Creator} that rebuilds the saved state of an
 * {@link IntListPreference} from a parcel.
 */
public final class SavedStateCreator implements Parcelable.Creator
{
	/**
	 * Called by the parcel framework; the parcel is read by the IntListPreference.SavedState
	 * constructor.
	 */
	@Override
	public final Object createFromParcel( final Parcel parcel )
	{
		return new IntListPreference.SavedState(parcel);
	}
	
	@Override
	public final Object[] newArray( final int size )
	{
		// Typed array so callers can cast it to SavedState[].
		return new IntListPreference.SavedState[size];
	}
}
