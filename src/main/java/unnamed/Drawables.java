/*
 * Holds generated drawable ids for the file and folder icons, not the drawables themselves.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * Drawable resources of the file list rows (FilesListAdapter).
 */
public final class Drawables {
	public static final int file = R.drawable.file;
	public static final int folder = R.drawable.folder;
}
