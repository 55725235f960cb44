/*
 * Default-value resource ids for preferences, named to pair with the keys in PrefKey. A read such
 * as the orientation lookup in CropActivityTest passes its key and this default together.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * Resources that hold the defaults of the PrefKey preferences.
 */
public final class PrefDefaults {
	public static final int ANALYTICS_ENABLED = R.bool.def_analytics_enabled;
	public static final int DONATE_OPTIONS = R.array.donate_options;
	public static final int DEFAULT_VALUE = R.integer.def_panorama_mode;
	public static final int NATIVE_FAILURE_FLAG = R.integer.def_native_failure_flag;
	public static final int ORIENTATION = R.integer.def_orientation;
	public static final int SCALE_MODE = R.integer.def_scale_mode;
	public static final int weatherRefreshMode = R.integer.def_weather_refresh_mode;
}
