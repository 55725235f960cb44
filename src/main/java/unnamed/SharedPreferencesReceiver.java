/*
 * Receives a SharedPreferences instance through one callback.
 */
package unnamed;

import android.content.SharedPreferences;

public interface SharedPreferencesReceiver
{
	
	public abstract void onPreferencesLoaded(SharedPreferences prefs);
}
