/*
 * String resource ids. The cfg_ ones name the renderer config keys for forced scrolling, panorama,
 * sensor sensitivity, the background texture and its rotation, orientation tracking, and waves.
 * def_texBg is the one default held here, and track_orientation_unsupported is a message. Each
 * constant keeps its resource's name, so renaming a resource means renaming the matching line
 * here.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * String resources of the wallpaper's preference keys and string defaults (RendererConfig).
 */
public final class StringIds {
	public static final int cfg_force_scroll = R.string.cfg_force_scroll;
	public static final int cfg_force_scroll_num_screens = R.string.cfg_force_scroll_num_screens;
	public static final int cfg_panorama = R.string.cfg_panorama;
	public static final int cfg_panorama_fov = R.string.cfg_panorama_fov;
	public static final int cfg_panorama_mode = R.string.cfg_panorama_mode;
	public static final int cfg_sensors_sens = R.string.cfg_sensors_sens;
	public static final int cfg_texBg = R.string.cfg_texBg;
	public static final int cfg_texBg_rotate_interval = R.string.cfg_texBg_rotate_interval;
	public static final int cfg_track_orientation = R.string.cfg_track_orientation;
	public static final int cfg_waves = R.string.cfg_waves;
	public static final int cfg_waves_speed = R.string.cfg_waves_speed;
	public static final int cfg_waves_strength = R.string.cfg_waves_strength;
	public static final int def_texBg = R.string.def_texBg;
	public static final int track_orientation_unsupported = R.string.track_orientation_unsupported;
}
