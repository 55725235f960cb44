/*
 * Exposes two array resource ids under fixed names for code outside the app package.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * Array resources: the crop modes listed on the crop screen (ScreenOrientation ordinals) and their
 * names.
 */
public final class ArrayIds {
	public static final int cropModeCodes = R.array.crop_mode_codes;
	public static final int cropModeNames = R.array.crop_mode_names;
}
