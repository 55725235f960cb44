/*
 * Holds only ids for view lookups; a row layout that lacks one of these views yields no view for
 * it.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * View ids of list rows (MoreAppsViewHolder, FileViewHolder).
 */
public final class Ids {
	public static final int description = R.id.description;
	public static final int icon = R.id.icon;
	public static final int label = R.id.label;
	public static final int name = R.id.name;
	public static final int title = R.id.title;
}
