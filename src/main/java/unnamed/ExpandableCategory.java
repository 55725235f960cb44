/*
 * Keeps a preference category's children in two lists: every added item, and the subset currently
 * visible. It reports only the visible ones to its list, or none when collapsed. The shared
 * ExpandableState holds the lists and flags, and this class updates them on add, remove and
 * visibility change. The bridge methods at the bottom keep the superclass child list complete.
 * While attaching, count and index calls see every child.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.util.AttributeSet;

import java.util.ArrayList;

public class ExpandableCategory extends PreferenceCategory implements IndexedPreferences, PreferenceContainer, SharedPreferencesReceiver
{
	protected final ExpandableState state;
	
	private boolean enabled = true;
	
	public ExpandableCategory(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.state = new ExpandableState(c, attrs, this);
	}
	
	@Override
	public boolean isSelectable() {
		return false;
	}
	
	@Override
	public int getPreferenceCount() {
		return state.getVisibleCount();
	}
	
	@Override
	public final int getItemCount() {
		return state.items.size();
	}
	
	@Override
	public final Preference getItem(int index) {
		return state.items.get(index).preference;
	}
	
	@Override
	public Preference getPreference(int ind) {
		// Index 0 is the first visible item, not the first added. While attaching, the index goes
		// to the superclass list, so hidden children are reached too.
		return state.attaching ? state.owner.preferenceAt(ind) : state.visibleItems.get(ind).preference;
	}
	
	@Override
	public void addItemFromInflater(Preference preference) {
		final ExpandableState state = this.state;
		final PreferenceItem item = new PreferenceItem(preference);
		
		state.items.add(item);
		state.itemLookup.put(preference, item);
		
		// A visibility-aware child decides its own visibility, so the list built here can't be
		// trusted and is rebuilt on the next count.
		if (item.isVisibilityAware) {
			state.dirty = true;
		}
		
		// Children exposing their own items are skipped here, though a later rebuild still
		// includes them if they report visible.
		if (!(preference instanceof IndexedPreferences) && item.isItemVisible()) {
			state.visibleItems.add(item);
		}
		
		// The superclass list must get every child, since attachment and the bridge methods read
		// it.
		state.owner.addItem(preference);
	}
	
	@Override
	public Preference findPreference(CharSequence key) {
		final ExpandableState state = this.state;
		if (key != null) {
			Preference retPreference = null;
			final String keyString = key.toString();
			final ArrayList<PreferenceItem> preferenceList = state.items;
			for (final PreferenceItem item : preferenceList) {
				final Preference curPreference = item.preference;
				
				if (curPreference.hasKey() && StringUtils.equalsSafe(curPreference.getKey(), keyString)) {
					retPreference = curPreference;
					break;
				}
				
				// Group children are searched depth first in insertion order. The superclass
				// lookup runs only when no tracked child matches.
				if (curPreference instanceof PreferenceGroup) {
					final PreferenceGroup prefGroup = ((PreferenceGroup) curPreference);
					retPreference = prefGroup.findPreference(keyString);
					if (retPreference != null) {
						break;
					}
				}
			}
			
			if (retPreference == null) {
				retPreference = state.owner.findItem(key);
			}
			return retPreference;
		}
		return null;
	}
	
	@Override
	protected void onAttachedToActivity() {
		final ExpandableState state = this.state;
		// While attaching, count and index calls go to the full child list of the superclass
		try {
			state.attaching = true;
			state.owner.notifyAttached();
		} finally {
			state.attaching = false;
		}
	}
	
	@Override
	public boolean removePreference(Preference pref) {
		final ExpandableState state = this.state;
		final PreferenceItem item = state.itemLookup.get(pref);
		if (item != null) {
			state.items.remove(item);
			state.visibleItems.remove(item);
			
			state.itemLookup.remove(pref);
		}
		// The superclass result is returned even for a preference not tracked here.
		return state.owner.removeItem(pref);
	}
	
	@Override
	public void removeAll() {
		final ExpandableState state = this.state;
		state.items.clear();
		state.visibleItems.clear();
		state.itemLookup.clear();
		
		state.owner.clearItems();
	}
	
	protected final void propagateListeners() {
		state.propagateListeners();
	}
	
	public final void setItemVisible(Preference pref, boolean visible) {
		final ExpandableState state = this.state;
		final PreferenceItem item = state.itemLookup.get(pref);
		if (item != null) {
			boolean old = item.visible;
			// isItemVisible ignores this flag for visibility-aware children, so only plain
			// children are affected.
			item.visible = visible;
			if (old != visible) {
				// With a rebuild already pending, the lists are left alone. Hiding just drops the
				// item, but showing rebuilds so the item returns in its original position rather
				// than at the end.
				if (!state.dirty) {
					if (!visible) {
						state.visibleItems.remove(item);
					} else {
						state.rebuildVisible();
					}
				}
				// Only a real change refreshes the hierarchy, so repeating the same value does
				// nothing.
				state.owner.notifyHierarchy();
			}
		}
	}
	
	@Override
	public final void onPreferencesLoaded(SharedPreferences sharedPreferences) {
		final ExpandableState state = this.state;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Remembers the flag so that isEnabled returns exactly what was set here.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.enabled = enabled;
	}
	
	/**
	 * The methods from here down give the state object the superclass behavior, since the
	 * overrides above filter by visibility and would recurse.
	 */
	@Override
	public final void notifyAttached() {
		super.onAttachedToActivity();
	}
	
	@Override
	public final Preference preferenceAt(int index) {
		return super.getPreference(index);
	}
	
	@Override
	public final int countAllPreferences() {
		return super.getPreferenceCount();
	}
	
	@Override
	public final void addItem(Preference preference) {
		super.addItemFromInflater(preference);
	}
	
	@Override
	public final Preference findItem(CharSequence key) {
		return super.findPreference(key);
	}
	
	@Override
	public final boolean removeItem(Preference pref) {
		return super.removePreference(pref);
	}
	
	@Override
	public final void clearItems() {
		super.removeAll();
	}
	
	@Override
	public final void notifyHierarchy() {
		notifyHierarchyChanged();
	}
	
}
