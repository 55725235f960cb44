/*
 * Lets shared state reach a container's unfiltered superclass behavior for counting, indexing,
 * adding, finding, removing, clearing, attaching and hierarchy notification.
 */
package unnamed;

import android.preference.Preference;

public interface PreferenceContainer
{
	
	/**
	 * Indexes the full child list, hidden children included.
	 */
	public abstract Preference preferenceAt(int index);
	
	/** @see android.preference.PreferenceGroup#getPreferenceCount() */
	public abstract int countAllPreferences();
	
	/** @see android.preference.PreferenceGroup#addItemFromInflater( Preference ) */
	public abstract void addItem(Preference preference);
	
	/** @see android.preference.PreferenceGroup#findPreference(CharSequence) */
	public abstract Preference findItem(CharSequence key);
	
	public abstract boolean removeItem(Preference pref);
	
	public abstract void clearItems();
	
	public abstract void notifyAttached();
	
	public abstract void notifyHierarchy();
}
