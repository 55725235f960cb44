/*
 * Exposes contained preferences by position, with a total count.
 */
package unnamed;

import android.preference.Preference;

public interface IndexedPreferences
{
	
	public abstract int getItemCount();
	
	public abstract Preference getItem(int index);
}
