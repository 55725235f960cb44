package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelmetix.lib.preference.InlineSliderPreference;

/**
 * A {@link Parcelable.Creator} that rebuilds the saved state of an
 * {@link InlineSliderPreference} from a parcel.
 */
public final class SavedStateCreator implements Parcelable.Creator
{
	/**
	 * Called by the parcel framework; the parcel is read by the InlineSliderPreference.SavedState
	 * constructor.
	 */
	@Override
	public final Object createFromParcel( final Parcel parcel )
	{
		return new InlineSliderPreference.SavedState(parcel);
	}
	
	@Override
	public final Object[] newArray( final int size )
	{
		// Typed array so callers can cast it to SavedState[].
		return new InlineSliderPreference.SavedState[size];
	}
}
