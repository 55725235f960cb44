/*
 * Generated layout ids for list rows; the market item has its own layout, separate from the
 * ordinary more-apps row.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * Layouts of list rows (MoreAppsViewHolderFactory, FilesListAdapter).
 */
public final class Layouts {
	public static final int moreAppsItem = R.layout.more_apps_item;
	public static final int moreAppsMarketItem = R.layout.more_apps_market_item;
	public static final int filesListItem = R.layout.files_list_item;
}
