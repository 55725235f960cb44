/*
 * Walks the descendants of a preference level by level and yields groups as well as leaves. The
 * root is never yielded, and a null or non-group root yields nothing. Children of one group are
 * queued in pendingPreferences, while child groups wait in pendingGroups until that queue drains.
 * For a root [A, G(B, C), D] the order is A, G, D, B, C.
 */
package unnamed;

import android.preference.Preference;
import android.preference.PreferenceGroup;

import java.util.Iterator;
import java.util.LinkedList;

final class PreferenceIterator implements Iterator
{
	private final LinkedList pendingGroups;
	
	private final LinkedList pendingPreferences;
	
	public PreferenceIterator( final Preference pref )
	{
		super();
		
		this.pendingGroups = new LinkedList();
		this.pendingPreferences = new LinkedList();
		
		if( pref != null )
		{
			if( pref instanceof PreferenceGroup )
			{
				addChildren(( PreferenceGroup ) pref);
			}
		}
	}
	
	private void addChildren( final PreferenceGroup group )
	{
		// IndexedPreferences children are read through getItem rather than getPreference.
		if( group instanceof IndexedPreferences )
		{
			final IndexedPreferences indexed = ( IndexedPreferences ) group;
			final int count = indexed.getItemCount();
			
			for( int i = 0 ; i < count ; ++i )
			{
				final Preference pref = indexed.getItem(i);
				this.pendingPreferences.add(pref);
				
				if( pref instanceof PreferenceGroup )
				{
					this.pendingGroups.add(( PreferenceGroup ) pref);
				}
			}
		}
		else
		{
			final int count = group.getPreferenceCount();
			
			for( int i = 0 ; i < count ; ++i )
			{
				final Preference pref = group.getPreference(i);
				this.pendingPreferences.add(pref);
				
				if( pref instanceof PreferenceGroup )
				{
					this.pendingGroups.add(( PreferenceGroup ) pref);
				}
			}
		}
	}
	
	@Override
	public final boolean hasNext()
	{
		// Deferred groups are expanded only once the queue is empty; an empty group is skipped and
		// the next one is tried.
		while( this.pendingPreferences.isEmpty() && !this.pendingGroups.isEmpty() )
		{
			final PreferenceGroup group = ( PreferenceGroup ) this.pendingGroups.poll();
			addChildren(group);
		}
		
		final boolean next = !this.pendingPreferences.isEmpty();
		return next;
	}
	
	@Override
	public final Object next()
	{
		Preference preference = ( Preference ) this.pendingPreferences.poll();
		
		// Past the end this returns null instead of throwing NoSuchElementException.
		if( preference == null )
		{
			hasNext();
			preference = ( Preference ) this.pendingPreferences.poll();
		}
		
		return preference;
	}
	
	@Override
	public final void remove()
	{
		throw new RuntimeException("Not implemented");
	}
}
