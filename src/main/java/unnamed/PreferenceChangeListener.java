package unnamed;

import android.preference.Preference;

/**
 * Implemented by an activity that wants to hear about preference changes reported through
 * PreferenceManagerHelper.
 */
public interface PreferenceChangeListener
{
	/**
	 * A callback notifying the controlling
	 * {@link android.app.Activity activity} about a change of a preference.
	 *
	 * @param pref the preference on which the change occurred
	 * @param shouldFinishActivity flag passed on by the caller
	 */
	public abstract void onPreferenceChanged( final Preference pref,
	                                          final boolean shouldFinishActivity );
}
