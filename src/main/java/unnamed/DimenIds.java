/*
 * Holds the folder summary string id, the more-apps ad-size dimension id and two ids set to fixed
 * integers.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

public final class DimenIds {
	public static final int first;
	public static final int second;
	public static final int folderSummary = R.string.folder_summary;
	public static final int adSizeRes = R.dimen.more_apps_ad_size;
	
	static {
		first = 2131165267;
		second = 2131165226;
	}
}
