package unnamed;

import android.os.SystemClock;
import android.widget.TextView;

/**
 * Updates name view to match selection text
 */
public final class LocationTextUpdater extends ExecutableTask {

	/**
	 * Views to update
	 */
	TextView[] views;

	/**
	 * Selected location
	 */
	private GeoLocation selection;

	/**
	 * Time when last update was sent
	 */
	private long lastUpdate;

	/**
	 * Create task with specified parameters
	 * @param selection Selected location
	 * @param views Views to update
	 */
	public LocationTextUpdater(GeoLocation selection, TextView... views) {
		this.selection = selection;
		this.views = views;
	}

	@Override
	public void run() {
		// Name lookup is done only in automatic mode; manual selections keep the name the user
		// picked.
		if (!selection.valid) {
			return;
		}

		GeoLocation location = SettingsObserver.getInstance().getStore();
		if (!location.hasValidCoordinates()) {
			return;
		}

		if (StringUtils.isEmpty(location.getPlaceName())) {
			// Lookups for a location without a name are throttled to at most one every 5000 ms,
			// measured with elapsed realtime.
			if (SystemClock.elapsedRealtime() - lastUpdate < 5000) {
				return;
			}

			lastUpdate = SystemClock.elapsedRealtime();
			String displayName = location.getDisplayName();
			if (StringUtils.isEmpty(displayName)) {
				Place p = WeatherService.getProvider().findPlace(location.toLocation());
				if (null != p) {
					displayName = StringUtils.nullToEmpty(p.name);
				}
			}

			// The timestamp is set again so the throttle window starts after a slow provider call
			// returns.
			lastUpdate = SystemClock.elapsedRealtime();
			// This check only catches a null display name; when the provider finds nothing, an
			// empty name can still be stored below.
			if (null == displayName) {
				return;
			}

			GeoLocation store = SettingsObserver.getInstance().getStore();
			store.setName(displayName);
			store.valid = true;
			// The store is marked valid and saved, so the next run takes the fast path past the
			// throttle.
			SettingsObserver.getInstance().getStoreHolder().syncLocation();
		}

		CharSequence text = LocationPreference.getSummary(selection);
		// Views must be updated on the UI thread, so the text is posted there.
		ExFactory.post(new TextUpdateRunnable(this, text));
	}
}
