/*
 * Performs one refresh pass on the service's handler thread. It decides whether a fetch is allowed
 * and asks the active provider for current weather. It fills in names, coordinates, forecast and
 * min/max, saves the result to preferences and to WeatherService.lastWeather, then reschedules or
 * cancels the alarm and notifies. The updating flag stays true for the whole pass and is cleared
 * in finally, even if an exception escapes.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.SystemClock;

import com.oblatia.weather.WeatherForecastInfo;

final class WeatherUpdater implements Runnable {
	final WeatherService service;
	private GeoLocation locationFinder;

	WeatherUpdater(WeatherService service) {
		this.service = service;
        locationFinder = new GeoLocation();
	}

	public final void run() {
		final WeatherProvider provider = WeatherService.getProvider();

		final long runInterval = SystemClock.elapsedRealtime()
				- WeatherService.lastRefreshTime;
		// A refresh needs more than 30 s since the last attempt, or just over 1 s when the
		// configured location no longer matches the stored reading; for example, 5000 ms passes
		// only in the second case.
		boolean validRefreshPeriod = runInterval > WeatherService.minUpdateInterval;
		final GeoLocation loc = SettingsObserver.getInstance()
				.getCurrentSettings();
		final boolean currentLocation = WeatherService.isCurrentLocation(loc);
		if (!currentLocation && runInterval > 1000)
			validRefreshPeriod = true;

		boolean doNotification = false;

		boolean refresh = validRefreshPeriod && loc.hasValidCoordinates()
				&& WeatherService.enabled;
		Weather w = null;
		WeatherService.setUpdating(true);

		try {
			long callDelay = WeatherService.updateInterval;
			if (refresh) {
				final boolean customCurrentLocation = SettingsObserver
						.getInstance().isCustomized();

				boolean isDataFresh = false;
				w = provider.getCurrentWeather(loc.toLocation());

				if (w != null) {
					w.provider = provider.getProviderCode();
					w.locationHash = provider.formatLocation(loc.toLocation());

					if (w.hasValidCoordinates()) {
						loc.toLocation();
					}
				}
				// A positive lastUpdate is the success test; a null result or a lastUpdate of 0
				// takes the failure branch.
				isDataFresh = w != null && w.lastUpdate > 0;
				if (isDataFresh) {
					// The provider's name moves to providerLocationName so that locationName can
					// hold the name chosen here; getLocationName chooses among them later.
					w.providerLocationName = w.locationName;
					w.locationName = null;
					// For a customized location, both the provider's coordinates and the
					// configured ones are named; locationFinder is given -w.lon in
					// negatedLongitude.
					if (customCurrentLocation) {
                        if (w.hasValidCoordinates()) {
                            locationFinder.latitude = w.lat;
                            locationFinder.negatedLongitude = -w.lon;
                            w.locationNameForProviderLocation = locationFinder
                                    .lookupName(false);
                        }
                        if (loc.hasValidCoordinates())
                            w.locationName = loc.lookupName(false);
                    } else {
                        w.locationName = loc.getPlaceName();
                    }

					// Without provider coordinates, the requested location's coordinates are used
					// instead.
					if (!w.hasValidCoordinates()) {
						TinyLog
								.logInfoFormatted("weather provider has no valid location coordinates");
						Location l = loc.toLocation();
						w.lat = (float) l.getLatitude();
						w.lon = (float) l.getLongitude();
					}

					if (w.conditionText != null)
						w.conditionText = w.conditionText.replace(
								"Wolken und sonne", "Wolken und Sonne");

					// A missing forecast is copied from the previous reading when the provider and
					// location key match and its age is between 0 and 9000000 ms; otherwise it is
					// fetched and stamped with this reading's time.
					if (w.forecast == null) {
						WeatherForecastInfo[] forecast = null;
						final Weather lastWeather = WeatherService.lastWeather;
						if (lastWeather != null
								&& StringUtils.equalsSafe(lastWeather.provider,
										w.provider)
								&& StringUtils.equalsSafe(
										lastWeather.locationHash,
										w.locationHash)) {
							final long age = System.currentTimeMillis()
									- lastWeather.forecastLastUpdate;
							if (age > 0 && age < 9000000) {
								forecast = lastWeather.forecast;
								w.forecastLastUpdate = lastWeather.forecastLastUpdate;
							}
						}
						if (forecast == null) {
							forecast = provider.getSupportedSources(loc.toLocation());
							w.forecastLastUpdate = w.lastUpdate;
						}
						w.forecast = forecast;
					} else
						w.forecastLastUpdate = w.lastUpdate;
					// Kept only now, so the check above compares with the weather before this one.
					WeatherService.lastWeather = w;

					// Min and max are replaced when either is still the sentinel or both round to
					// the same degree (11.6 and 12.4 both give 12). They come from the first
					// forecast entry dated within 43200000 ms (12 h) of now, on either side.
					if (w.forecast != null
							&& ((Math.abs(Math.round(w.tempMin)
									- Math.round(w.tempMax)) < 0.9)
									|| (w.tempMin == Weather.INVALID_TEMP || w.tempMax == Weather.INVALID_TEMP))) {
						final long now = System.currentTimeMillis();
						for (WeatherForecastInfo pw : w.forecast) {
							if (Math.abs(now - pw.date) < 86400000 / 2) {
								w.tempMin = pw.tMin;
								w.tempMax = pw.tMax;
								break;
							}
						}
					}
					if (w.tempMin == Weather.INVALID_TEMP)
						w.tempMin = 0;
					if (w.tempMax == Weather.INVALID_TEMP)
						w.tempMax = 0;

					WeatherService.onUpdateStart();
					SharedPreferences prefs = ExFactory.getContext()
							.getSharedPreferences("weather2", 0);
					SharedPreferences.Editor e = prefs.edit();
					e.putString("last_weather", w.serialize().toString());
					if (SdkVersion.atLeastSdk9Alt)
						e.apply();
					else
						e.commit();

					MutableBoolean isProviderLocation = new MutableBoolean();
					String realName = w.getLocationName(isProviderLocation);
					// Only a customized location gets its stored name updated, together with the
					// flag from getLocationName.
					if (customCurrentLocation && StringUtils.hasText(realName)) {
						SettingsObserver.getInstance().getStore()
								.setNameWithFlag(realName, isProviderLocation.value);
						SettingsObserver.getInstance().getStoreHolder().syncLocation();
					}

                    // A failure here is logged and does not stop the wallpaper reload or the
                    // notification.
                    try {
                        AdManager.refreshSettings();
                    } catch (Throwable e1) {
                        TinyLog.logWarnWithTrace(
                                "fail to update ad settings",
                                e1);
                    }
                    ReloadingWallpaperService.sendReloadRequest(-1, false);
					doNotification = true;
				} else {
					// On failure the retry comes after 5 min while enabled, or after the full
					// interval otherwise; a toast appears only with an activity in front.
					long d = WeatherService.updateInterval;
					if (WeatherService.enabled)
						d = 300000L; // retry after 5 minutes

					if (ActivityStack.isTopActivityActive()) {
						if (w != null && w.notFound)
							ToastUtils.showToast(PrefKey.weatherNotFound);
                        else
                            ToastUtils.showToast(PrefKey.weatherUpdateFailed);
                    }
                    callDelay = d;
                }
            } else {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
			}

			// notFound becomes scheduleAlarm's fast flag, which sets the next try a full interval
			// away; with no subscribers, the alarm is cancelled instead.
			if (!WeatherService.subscribers.isEmpty()) {
				WeatherService.scheduleAlarm(callDelay,
						w != null && w.notFound);
			} else {
				AlarmManager mgr = (AlarmManager) ExFactory
						.getSystemService(Context.ALARM_SERVICE);
				PendingIntent alarmIntent = WeatherService.getAlarmIntent();
				mgr.cancel(alarmIntent);
				TinyLog.logDebugFormatted("canceling weather alarm");
			}
			// Set only when a fetch was attempted, whether it succeeded or failed, and skipped if
			// an exception escaped earlier.
			if (refresh) {
				WeatherService.lastRefreshTime = SystemClock.elapsedRealtime();
			}
			if (doNotification) {
				WeatherService.notifyUpdated();
			}
		} finally {
			WeatherService.setUpdating(false);
		}
	}
}
