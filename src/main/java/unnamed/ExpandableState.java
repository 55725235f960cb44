/*
 * Holds the child lists and flags of an expandable container and answers its count queries.
 * getVisibleCount picks the source: while attaching it uses the owner's full list, when collapsed
 * it reports nothing, and otherwise it uses the visible list after any pending rebuild.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ExpandableState
{
	
	public boolean expanded;
	
	public final PreferenceContainer owner;
	
	private final Preference preference;
	
	final ArrayList<PreferenceItem> items = new ArrayList<PreferenceItem>();
	final ArrayList<PreferenceItem> visibleItems = new ArrayList<PreferenceItem>();
	final WeakHashMap<Preference, PreferenceItem> itemLookup = new WeakHashMap<Preference, PreferenceItem>();
	boolean dirty = false;
	boolean attaching =false;
	
	public ExpandableState(Context context, AttributeSet attrs, PreferenceContainer target) {
		super();
		expanded = true;
		this.owner = target;
		preference = (Preference) target;
		if (attrs != null) {
			// Without attributes the state starts expanded. With attributes, a missing expanded
			// attribute means collapsed.
			expanded = AttributeHelper.getBooleanAttribute(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib", "expanded",false);
		}
	}
	
	/**
	 * Example: with three items, one hidden, expanded and not attaching gives 2. The same items
	 * collapsed give 0.
	 */
	public final int getVisibleCount() {
		int retCount = 0;
		if ( attaching ) {
			retCount = owner.countAllPreferences();
		}
		else if (expanded) {
			if (dirty) {
				rebuildVisible();
			}
			retCount = visibleItems.size();
		}
		return retCount;
	}
	
	public final void rebuildVisible() {
		visibleItems.clear();
		for (PreferenceItem item : items) {
			if (item.isItemVisible()) {
				visibleItems.add(item);
			}
		}
	}
	
	/**
	 * When collapsed, each iterated preference lacking its own click or change listener takes the
	 * container's. Existing listeners are never overwritten.
	 */
	public final void propagateListeners() {
		if (!expanded) {
			final Preference target = preference;
			Preference.OnPreferenceClickListener clickListener = target.getOnPreferenceClickListener();
			Preference.OnPreferenceChangeListener changeListener = target.getOnPreferenceChangeListener();
			
			for (Preference p : PreferenceManagerHelper.iterate(preference)) {
				if (clickListener != null && p.getOnPreferenceClickListener() == null) {
					p.setOnPreferenceClickListener(clickListener);
				}
				if (changeListener != null && p.getOnPreferenceChangeListener() == null) {
					p.setOnPreferenceChangeListener(changeListener);
				}
			}
		}
	}
}
