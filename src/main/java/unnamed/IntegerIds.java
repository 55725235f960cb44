/*
 * Holds generated integer resource ids only. The default numbers are read from resources at
 * runtime, so changing a default means editing the resource, not this class. float_scale_factor
 * sits here too, though it is not a def_ default.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * Integer resources: the wallpaper's integer preference defaults and the float scale.
 */
public final class IntegerIds {
	public static final int def_force_scroll = R.integer.def_force_scroll;
	public static final int def_force_scroll_num_screens = R.integer.def_force_scroll_num_screens;
	public static final int def_panorama_fov = R.integer.def_panorama_fov;
	public static final int def_panorama_mode = R.integer.def_panorama_mode;
	public static final int def_sensors_sens = R.integer.def_sensors_sens;
	public static final int def_texBg_rotate_interval = R.integer.def_texBg_rotate_interval;
	public static final int def_waves_speed = R.integer.def_waves_speed;
	public static final int def_waves_strength = R.integer.def_waves_strength;
	public static final int float_scale_factor = R.integer.float_scale_factor;
}
