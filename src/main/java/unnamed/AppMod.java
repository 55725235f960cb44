/*
 * Two resource ids under fixed names. ORIENTATION_PREF is the id of a string that holds a
 * preference key, not the key itself.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * Resources of the wallpaper module: the help text shown when the live wallpaper preview can't be
 * opened directly, and the key of the orientation preference (the crop mode the crop screen saves,
 * PrefKey.cropMode).
 */
public final class AppMod {
	public static final int LW_HELP_STRING = R.string.lw_help;
	public static final int ORIENTATION_PREF = R.string.key_crop_mode;
}
