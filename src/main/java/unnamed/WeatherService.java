/*
 * Runs weather refreshes. An "update_weather" intent, sent by the alarm or by enable, posts
 * WeatherUpdater onto a low-priority handler thread, which fetches, saves and then calls back into
 * scheduleAlarm. Most state is static and shared with the updater, so it outlives any service
 * instance; a weak reference to the live instance lets notifyUpdated reach it. Providers are built
 * reflectively per class and cached. The handler exists only between onCreate and onDestroy, so
 * handleIntent relies on onCreate having run.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.oblatia.wallpapers.base.App;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public class WeatherService extends ExIntentService {
	private WeatherUpdater updateRunnable = new WeatherUpdater(this);
	private NotifyRunnable notifyRunnable = new NotifyRunnable(this);
	private Handler handler;
	private static PendingIntent updateIntent;
	private static WeatherProvider provider;
	private static boolean updating;
	private static WeakReference instance;
	/**
	 * Seeded from network availability at class load; while false, scheduleAlarm sets no alarm and
	 * the updater skips fetching.
	 */
	static boolean enabled = NetworkCheck
			.isNetworkAvailable(ExFactory.getContext());
	static Weather lastWeather;
	static long lastRefreshTime;
	static long updateInterval = AlarmManager.INTERVAL_HOUR;
	/**
	 * 3600000 / 120 = 30000 ms: the least time between fetches and the shortest alarm delay for
	 * stale data.
	 */
	static final long minUpdateInterval = AlarmManager.INTERVAL_HOUR / 120L;
	private static HashMap providerCache = new HashMap();
	/**
	 * Only emptiness is checked here; when it is empty, the updater cancels the alarm and enable
	 * starts nothing.
	 */
	static final HashSet subscribers = new HashSet();

	static {
		TinyLog.registerLogClass(WeatherBackup.class);

		GeoLocation.resetTolerance();
	}

	static void setUpdating(boolean data) {
		updating = data;
		Events.fire("weather.updating");
	}

	/**
	 * The event always fires; notifyRunnable is posted only while the weak reference still holds a
	 * service.
	 */
	public static void notifyUpdated() {
		Events.fire("weather.updated");
		WeatherService service;
		if (instance == null)
			service = null;
		else
			service = (WeatherService) instance.get();
		if (service != null)
			ExFactory.runOnUiThread(service.notifyRunnable);
	}

	protected static void onTick() {
	}

	static boolean isCurrentLocation(GeoLocation settings) {
		// Null means the current settings. The result is false when no reading is stored.
		if (settings == null)
			settings = SettingsObserver.getInstance().getCurrentSettings();
		final String locHash = getProvider().formatLocation(
				settings.toLocation());
		return lastWeather != null
				&& StringUtils.equalsSafe(locHash, lastWeather.locationHash);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A single looper thread at minimum priority keeps network work off the main thread and
		// runs posted updates one after another.
		HandlerThread ht = new HandlerThread("weather-updater");
		ht.setPriority(Thread.MIN_PRIORITY);
		ht.start();

		this.handler = new Handler(ht.getLooper());
		instance = new WeakReference(this);
	}

	public static int getRefreshSetting() {
		return App.getSettings().getStorage()
				.getInt(PrefKey.weatherRefreshMode, PrefDefaults.weatherRefreshMode);
	}

	protected static void onUpdateStart() {
	}

	@Override
	public void onDestroy() {
		instance = null;
		this.handler.getLooper().quit();
		this.handler = null;
		super.onDestroy();
	}

	public static WeatherProvider getProvider() {
		App.getSettings();
		final Class providerType = AppBase.getReceiverClass();
		// The provider is rebuilt only when the active class has changed, and the second check
		// under the lock stops two threads from both creating one. A class seen before is reused
		// from providerCache. Each provider needs a public no-argument constructor.
		if (provider == null || provider.getClass() != providerType) {
			synchronized (WeatherService.class) {
				if (provider == null || provider.getClass() != providerType) {
                    WeatherProvider wp = (WeatherProvider) providerCache
                            .get(providerType);
                    if (wp == null) {
                        try {
                            wp = (WeatherProvider) providerType.getConstructor()
                                    .newInstance();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        providerCache.put(providerType, wp);
                    }
                    provider = wp;
                }
			}
		}
		return provider;
	}

	public static WeatherProvider getProvider(Class providerType) {
        WeatherProvider wp = (WeatherProvider) providerCache.get(providerType);
        if (wp == null) {
            synchronized (WeatherService.class) {
                wp = (WeatherProvider) providerCache.get(providerType);
                if (wp == null) {
                    try {
                        wp = (WeatherProvider) providerType.getConstructor()
                                .newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    providerCache.put(providerType, wp);
                }
            }
        }
        return wp;
	}

	@Override
	public final int handleIntent(Intent intent) {
        // Only an "update_weather" action marks updating and posts the updater; a null intent or
        // any other action does nothing, and 0 is returned in every case.
        boolean isUpdate = false;
        boolean bool;
        MutableInt refreshState = new MutableInt();
        if (intent == null)
            bool = false;
        else
            bool = "update_weather".equals(intent.getAction());

        if (bool) {
            setUpdating(true);
            this.handler.post(updateRunnable);
            refreshState.value = 0;
            isUpdate = true;
        }
        if (isUpdate)
            return refreshState.value;
        else
            return 0;
    }

	static void scheduleAlarm(long interval, boolean fast) {
		if (interval == 0)
			interval = updateInterval;
		if (lastWeather == null)
			lastWeather = restoreWeather();
        long callTime;
        // With a one-hour interval, fresh data saved 50 min ago gives 600000 ms (10 min), and 30 s
        // or less left gives the full hour. Stale data saved 2 h ago gives a negative delay, which
        // is raised to 30000 ms.
        if (isWeatherFresh()) {
            callTime = interval - (System.currentTimeMillis() - lastWeather.lastUpdate);
            if (callTime <= WeatherService.minUpdateInterval) callTime = interval;
        } else {
            callTime = interval - (System.currentTimeMillis() - lastWeather.lastUpdate);
            if (callTime < WeatherService.minUpdateInterval) callTime = WeatherService.minUpdateInterval;
        }

		if (fast)
			callTime = WeatherService.updateInterval;

		AlarmManager mgr = (AlarmManager) ExFactory
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = getAlarmIntent();
		// getAlarmIntent returns one shared PendingIntent, so cancelling first leaves at most one
		// pending alarm.
		mgr.cancel(alarmIntent);
		if (enabled) {
			// ELAPSED_REALTIME counts from boot and does not wake the device; only the length of
			// the delay is used.
			mgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock
					.elapsedRealtime()
					+ callTime, alarmIntent);
			TinyLog.logDebugFormatted("weather alarm to %.2f mins",
					callTime / (60 * 1000d));
		} else {
			TinyLog
					.logDebugFormatted("weather alarm not set: no network");
		}
	}
	
	static PendingIntent getAlarmIntent() {
		if (updateIntent == null) {
			synchronized (WeatherService.class) {
				if (updateIntent == null) {
					final Intent i = Market.intentFor(WeatherService.class);
					i.setAction("update_weather");
					updateIntent = PendingIntent.getService(ExFactory.getContext(), 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
			}
		}
		return updateIntent;
	}

	private static Weather restoreWeather() {
		final SharedPreferences prefs = ExFactory.getContext()
				.getSharedPreferences("weather2", 0);
		// A Weather is returned even when deserializing fails; the failure is only logged.
		final Weather localWeather = new Weather();
		try {
			final String pack = prefs.getString("last_weather", null);
			localWeather.deserialize(pack);
			TinyLog.logDebugFormatted("restoreWeather lastUpdate=%s",
					localWeather.lastUpdate);
		} catch (Exception e) {
			TinyLog.logThrowable("restoreWeather failed", e);
		}
		return localWeather;
	}

	private static boolean isWeatherFresh() {
		boolean fresh = false;
		if (lastWeather != null && isCurrentLocation(null)) {
			final long now = System.currentTimeMillis();
			final long dt = now - lastWeather.lastUpdate;
			// Data counts as fresh only for the current location and an age in [0,
			// updateInterval); a lastUpdate in the future gives a negative dt and counts as stale.
			fresh = dt >= 0 && dt < updateInterval;
		}
		return fresh;
	}

	public static void enable() {
		// The alarm is rescheduled only on a switch from disabled. setUpdating(true) before the
		// service starts stops a second enable from starting another update.
		final boolean pokeUpdater = !enabled;
		enabled = true;

        if (!subscribers.isEmpty()) {
            if (pokeUpdater)
                scheduleAlarm(0, false);
            if (!isWeatherFresh() && !updating) {
                setUpdating(true);
                final Intent i = Market.intentFor(WeatherService.class);
                i.setAction("update_weather");
                ExFactory.startService(i);
            }
        }
	}

    public static void disable() {
        enabled = false;
    }
}
