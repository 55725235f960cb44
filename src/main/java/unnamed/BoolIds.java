/*
 * Holds resource ids, not values. The booleans themselves come from looking these ids up in the
 * app's resources.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * Boolean resources: the wallpaper's boolean preference defaults.
 */
public final class BoolIds {
	public static final int def_panorama = R.bool.def_panorama;
	public static final int def_track_orientation = R.bool.def_track_orientation;
	public static final int def_waves = R.bool.def_waves;
}
