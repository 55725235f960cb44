/*
 * Ids of the strings the app reads at run time. They are preference keys (the key_ resources), one
 * string default, and user-facing texts for ads, the rating and exit prompts, progress, and
 * location and weather errors. A key meets its default by name in PrefDefaults, as
 * ANALYTICS_ENABLED, SCALE_MODE, NATIVE_FAILURE_FLAG and weatherRefreshMode do. Code that reads a
 * preference takes the key from here and the default from there.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * String resources of preference keys and texts, read through PreferenceStore and Context.getString.
 */
public final class PrefKey {
	public static final int AD_BANNER_UNIT = R.string.ad_banner_unit;
	public static final int AD_INTERSTITIAL_UNIT = R.string.ad_interstitial_unit;
	public static final int ANALYTICS_ENABLED = R.string.key_analytics_enabled;
	public static final int AUTO_PAN_MODE_SUMMARY = R.string.auto_pan_mode_summary;
	public static final int AUTO_PAN_MODE_TITLE = R.string.auto_pan_mode_title;
	/**
	 * The interstitial bookkeeping keys; the type each one stores is decided by the code that
	 * writes it, not here.
	 */
	public static final int INTERSTITIAL_SHOWN_COUNT = R.string.key_interstitial_shown_count;
	public static final int LAST_INTERSTITIAL_CLICK = R.string.key_last_interstitial_click;
	public static final int LAST_INTERSTITIAL_SHOWN = R.string.key_last_interstitial_shown;
	public static final int NATIVE_FAILURE_FLAG = R.string.key_native_failure_flag;
	public static final int SCALE_MODE = R.string.key_scale_mode;
	public static final int cropMode = R.string.key_crop_mode;
	public static final int exitMessage = R.string.exit_message;
	public static final int exitTitle = R.string.exit_title;
	public static final int progressMessage = R.string.progress_message;
	public static final int rateActionTitle = R.string.rate_action_title;
	public static final int rateFooter = R.string.rate_footer;
	public static final int rateMessage = R.string.rate_message;
	public static final int rateNote = R.string.rate_note;
	public static final int rateTitle = R.string.rate_title;
	public static final int transientPrefKey = R.string.key_transient;
	public static final int upgradeProductId = R.string.upgrade_product_id;
	/**
	 * A key and its default both held as strings, unlike the int defaults kept in PrefDefaults.
	 */
	public static final int locationKey = R.string.key_location;
	public static final int locationDefault = R.string.def_location;
	public static final int locationNotSet = R.string.location_not_set;
	public static final int locationProviderDisabled = R.string.location_provider_disabled;
	public static final int searchFailed = R.string.search_failed;
	public static final int weatherNotFound = R.string.weather_not_found;
	public static final int weatherRefreshMode = R.string.key_weather_refresh_mode;
	public static final int weatherUpdateFailed = R.string.weather_update_failed;
}
