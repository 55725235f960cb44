/*
 * Gathers resource ids under short names: view ids taken from R.id, four more-apps array ids taken
 * from R.array, and four ids set to fixed integers in a static initializer.
 */
package unnamed;

import com.oblatia.wallpapers.fx.panorama.R;

public final class ViewIds {
	/**
	 * These four are final but assigned in the static block rather than at declaration. As plain
	 * literals they do not follow a regenerated R class, unlike the fields copied from R.
	 */
	public static final int fourth;
	public static final int first;
	public static final int third;
	public static final int second;
	/**
	 * The fields from here on copy R constants, so they track whatever ids the resource build
	 * assigns.
	 */
	public static final int cancel = R.id.cancel;
	public static final int checkContainer = R.id.checkContainer;
	public static final int checkbox = R.id.checkbox;
	public static final int closeButton = R.id.closeButton;
	public static final int content = R.id.content;
	public static final int footerText = R.id.footerText;
	public static final int label = R.id.label;
	public static final int loadingIndicator = R.id.loadingIndicator;
	public static final int messageText = R.id.messageText;
	public static final int noteText = R.id.noteText;
	public static final int ok = R.id.ok;
	public static final int overlay = R.id.overlay;
	public static final int publisherButton = R.id.publisherButton;
	public static final int publisherLink = R.id.publisherLink;
	public static final int rateButton = R.id.rateButton;
	public static final int subtitle = R.id.subtitle;
	public static final int thumbnail = R.id.thumbnail;
	public static final int tipBanner = R.id.tipBanner;
	public static final int tipText = R.id.tipText;
	public static final int title = R.id.title;
	public static final int addressText = R.id.addressText;
	public static final int autoIcon = R.id.autoIcon;
	public static final int autoInfoPanel = R.id.autoInfoPanel;
	public static final int autoLocationCheck = R.id.autoLocationCheck;
	public static final int locationName = R.id.locationName;
	public static final int progress = R.id.progress;
	public static final int resultList = R.id.resultList;
	public static final int searchButton = R.id.searchButton;
	public static final int searchEdit = R.id.searchEdit;
	/**
	 * Array resources for the more-apps lists: entries, excluded names, included names and
	 * thresholds.
	 */
	public static final int appEntriesRes = R.array.more_apps_entries;
	public static final int excludedNamesRes = R.array.more_apps_excluded;
	public static final int includedNamesRes = R.array.more_apps_included;
	public static final int thresholdsRes = R.array.more_apps_thresholds;
	
	static {
		first = 2131427329;
		second = 2131427331;
		third = 2131427330;
		fourth = 2131427328;
	}
	
}
