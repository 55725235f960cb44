/*
 * Wraps a child preference with its visibility. A child implementing VisibilityAware answers for
 * itself; any other child uses the stored flag, which starts true.
 */
package unnamed;

import android.preference.Preference;

final class PreferenceItem
{
	
	public final Preference preference;
	public final VisibilityAware visibility;
	public final boolean isVisibilityAware;
	/** Usually visible */
	boolean visible;
	
	public PreferenceItem(Preference pref) {
		super();
		this.preference = pref;
		this.visibility = pref instanceof VisibilityAware ? (VisibilityAware) pref : null;
		this.isVisibilityAware = visibility != null;
		this.visible = true;
	}
	
	public final boolean isItemVisible() {
		return !isVisibilityAware ? visible : visibility.isVisible();
	}
}
