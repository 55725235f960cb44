/*
 * Holds ids only, gathered in one class. Besides the crop drawables, it holds icons for rating,
 * sharing, social links, more apps and a location mark.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * Drawable resources: the crop frame's handles and the crop modes' icons.
 */
public final class HandleStyles {
	public static final int CUSTOM = R.drawable.crop_mode_custom;
	public static final int HORIZONTAL = R.drawable.crop_handle_horizontal;
	public static final int LANDSCAPE = R.drawable.crop_mode_landscape;
	public static final int PORTRAIT = R.drawable.crop_mode_portrait;
	public static final int UNIVERSAL = R.drawable.crop_mode_universal;
	public static final int VERTICAL = R.drawable.crop_handle_vertical;
	public static final int rateIcon = R.drawable.ic_rate;
	/**
	 * Same drawable as rateIcon, so changing ic_rate changes both.
	 */
	public static final int marketPage = R.drawable.ic_rate;
	public static final int facebook = R.drawable.ic_facebook;
	public static final int twitter = R.drawable.ic_twitter;
	public static final int googlePlus = R.drawable.ic_google_plus;
	public static final int share = R.drawable.ic_share;
	public static final int moreApps = R.drawable.ic_more_apps;
	public static final int autoLocationMark = R.drawable.auto_location_mark;
}
