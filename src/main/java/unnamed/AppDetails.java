/*
 * Resolves the name, description and icon of one promoted app from resources whose identifiers are
 * a fixed prefix plus the given suffix, looked up in the given package. For example, the suffix
 * "x" looks up the string more_apps_names_x and the drawable more_apps_x. A missing resource
 * leaves name or description null and iconRes 0. Only the key "market" sets isMarket.
 */
package unnamed;

import android.content.res.Resources;

public final class AppDetails {
	
	private final Resources resources;
	private final String packageName;
	private final String suffix;
	
	public final String appKey;
	public final CharSequence name;
	public final CharSequence description;
	public final boolean isMarket;
	public final int iconRes;
	
	public AppDetails(final Resources res, final String pkg, final String nameSuffix, final String key) {
		resources = res;
		packageName = pkg;
		suffix = nameSuffix;
		appKey = key;
		iconRes = getDrawableId("more_apps_");
		name = getText("more_apps_names_");
		description = getText("more_apps_descr_");
		isMarket = ("market".equals(appKey));
	}
	
	private CharSequence getText(final String prefix) {
		CharSequence result = null;
		try {
			final int id = resources.getIdentifier(prefix + suffix, "string", packageName);
			// getIdentifier returns 0 when no resource has that name, so the text stays null.
			if ( id != 0 ) {
				result = resources.getString(id);
			}
		} catch (Exception e) {
			TinyLog.logThrowable("AppDetails.getString()", e);
		}
		return result;
	}
	
	private int getDrawableId(final String prefix) {
		int id = 0;
		try {
			id = resources.getIdentifier(prefix + suffix, "drawable", packageName);
		} catch (Exception e) {
			TinyLog.logThrowable("AppDetails.getString()", e);
		}
		return id;
	}
}
