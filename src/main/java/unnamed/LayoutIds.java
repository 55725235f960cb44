/*
 * Holds the folder-item layout id, the more-apps source-id integer resource and one layout id set
 * to a fixed integer.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

public final class LayoutIds {
	
	public static final int layout;
	public static final int folderItem = R.layout.folder_item;
	public static final int sourceIdRes = R.integer.more_apps_source_id;
	
	static {
		layout = 2131296257;
	}
}
