/*
 * Batch lookup of resource ids by their textual names, written into an array the caller supplies.
 */
package tiny.lib.misc.licensing;

import android.content.Context;

import unnamed.ResourceHelper;

/**
 * Resolves resource names such as "R.layout.main" to their ids for ViewInjector.
 */
public final class LicenseHelper {

	/**
	 * Fills ids with the id of each name (0 for a name that is not found); returns false only when
	 * the arrays do not match.
	 */
	public static boolean resolveResources(Context context, String[] names, int[] ids) {
		// On a length mismatch nothing is written, so ids keeps its old contents.
		if (names.length != ids.length) {
			return false;
		}
		for (int i = 0; i < names.length; i++) {
			// Written in place: names {"R.layout.main"} fills ids[0] with that layout's id.
			ids[i] = ResourceHelper.getResourceIdByPath(context, names[i]);
		}
		return true;
	}
}
