/*
 * Gives each for-each loop a fresh PreferenceIterator over the descendants of one preference,
 * without that preference itself.
 */
package unnamed;

import android.preference.Preference;

import java.util.Iterator;

final class PreferenceIterable implements Iterable
{
	private final Preference preference;
	
	public PreferenceIterable( final Preference pref )
	{
		super();
		this.preference = pref;
	}
	
	@Override
	public final Iterator iterator()
	{
		final Iterator iterator = new PreferenceIterator(this.preference);
		return iterator;
	}
}
