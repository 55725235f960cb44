/*
 * Keeps weather data current by running updates on a background thread. An alarm sends the
 * "update_weather" intent to this service, and handleIntent marks the service as updating and
 * posts the update task. State lives in static fields shared by all callers: the loaded weather,
 * network availability, the updating flag and the listener set. scheduleUpdate sets the next alarm
 * from the age of the stored weather. onNetworkConnected reschedules that alarm and starts an
 * update at once when the data is stale. Weather is saved to and restored from shared preferences,
 * and providers are built by reflection and cached per class.
 */
package com.oblatia.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.pelmetix.lib.utils.Compat;
import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.base.LocationStore;
import com.oblatia.wallpapers.utils.Prefs;

import java.util.HashMap;
import java.util.HashSet;

import tiny.lib.misc.AppContext;
import tiny.lib.misc.app.ExService;
import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.misc.utils.Notifier;
import tiny.lib.misc.utils.StringUtils;

import unnamed.CommandResult;
import unnamed.Log2;
import unnamed.WeatherLocation;
import unnamed.WeatherProvider;

public class WeatherService extends ExService {

    /**
     * One PendingIntent is shared by setting and cancelling, so cancel always matches the alarm
     * that was set.
     */
    private static PendingIntent updatePendingIntent;

    /**
     * Null until getWeather loads it from preferences.
     */
    static WeatherInfo weatherInfo;
    static long lastTime;
    private static WeatherProvider weatherProvider;
    private static boolean updating;
    /**
     * Set from current connectivity when the class loads, then kept by onNetworkConnected and
     * onNetworkLost; no alarm is set while it is false.
     */
    static boolean networkAvailable = NetworkConnectivityDetector.isConnected(AppContext.getContext());
    /**
     * Both the default alarm period and the age limit that isFresh uses.
     */
    static long updateIntervalMs = DateUtils.HOUR_IN_MILLIS;
    /**
     * The shortest alarm delay, 30 seconds.
     */
    static final long minAlarmDelayMs = DateUtils.MINUTE_IN_MILLIS / 2;

    /**
     * Maps a provider class to its single instance; it is written only while holding the class
     * lock.
     */
    private static HashMap providerCache = new HashMap();

    /**
     * Only its emptiness is checked here: onNetworkConnected does nothing while it is empty.
     */
    static final HashSet listeners = new HashSet();

    static PendingIntent getUpdatePendingIntent() {
        if (updatePendingIntent == null) {
            synchronized (WeatherService.class) {
                if (updatePendingIntent == null) {
                    Intent i = IntentUtils.newIntentFor(WeatherService.class);
                    i.setAction("update_weather");
                    // Request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent identity
                    // each time.
                    updatePendingIntent = PendingIntent.getService(AppContext.getContext(), 0, i,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
        }
        return updatePendingIntent;
    }

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();

        // Updates run on this minimum-priority thread instead of the main thread.
        HandlerThread thread = new HandlerThread("weather-updater");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void onDestroy() {
        // Ends the update thread; tasks still queued on it do not run.
        handler.getLooper().quit();
        handler = null;

        super.onDestroy();
    }

    @Override
    public final int handleIntent(Intent i) {
        CommandResult r = new CommandResult();

        boolean handled = false;
        String action = i != null ? i.getAction() : null;
        if ("update_weather".equals(action)) {
            // The flag is raised before the task is posted, so onNetworkConnected will not start a
            // second update meanwhile.
            setUpdating(true);
            handler.post(updateTask);
            handled = true;
            r.setHandled();
        }
        
        return handled ? r.getStartMode() : 0;
    }

    private Runnable updateTask = new WeatherUpdateTask(this);

    Runnable weatherRunnable = new WeatherRunnable(this);

    /**
     * Returns the provider for the class chosen in Prefs. When that class differs from the current
     * provider, it is taken from the cache or built with its no-argument constructor, and any
     * reflection failure is rethrown as a RuntimeException.
     */
    public static WeatherProvider weatherProvider() {
        App.getInstance();

        Class clazz = Prefs.getWeatherProviderClass();
        if (weatherProvider == null || weatherProvider.getClass() != clazz) {
            synchronized (WeatherService.class) {

                // recheck
                if (weatherProvider == null || weatherProvider.getClass() != clazz) {
                    // cached?
                    weatherProvider = (WeatherProvider) providerCache.get(clazz);

                    if (weatherProvider == null) {
                        try {
                            weatherProvider = (WeatherProvider) clazz.getConstructor().newInstance();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }

                        providerCache.put(clazz, weatherProvider);
                    }
                }
            }
        }

        return weatherProvider;
    }

    /**
     * Uses the same cache but leaves the current provider unchanged.
     */
    public static WeatherProvider getProvider(Class forClazz) {
        WeatherProvider provider = (WeatherProvider) providerCache.get(forClazz);
        if (provider == null) {
            synchronized (WeatherService.class) {
                provider = (WeatherProvider) providerCache.get(forClazz);
                if (provider == null) {
                    try {
                        provider = (WeatherProvider) forClazz.getConstructor().newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    providerCache.put(forClazz, provider);
                }
            }
        }
        return provider;
    }

    private static void setUpdating(boolean updating) {
        WeatherService.updating = updating;

        // Tells observers of "weather.updating" that the flag changed.
        Notifier.notifyChanged("weather.updating");
    }

    /**
     * A null location means the current one from LocationStore. The result is false when no
     * weather is loaded or its locationHash differs from the provider's hash.
     */
    private static boolean isCurrentLocation(WeatherLocation location) {
        if (location == null) {
            location = LocationStore.get().getCurrent();
        }

        String hash = weatherProvider().hashLocation(location.getLocation());

        return weatherInfo != null && StringUtils.isEqual(hash, weatherInfo.locationHash);
    }

    protected static void clearState() {
    }

    protected static void onIdle() {
    }

    /**
     * Sets the alarm for the next weather update.
     */
    static void scheduleUpdate(long atOffset, final boolean immediate) {

        if (atOffset == 0) {
            atOffset = updateIntervalMs;
        }

        if (weatherInfo == null) {
            // restoreWeather never returns null, so weatherInfo is not null for the lastUpdate
            // reads below.
            getWeather();
        }

        long time = 0;

        if (isFresh()) {
            long remaining = atOffset - (System.currentTimeMillis() - weatherInfo.lastUpdate);

            // too little time left: wait a full offset instead
            time = remaining > minAlarmDelayMs ? remaining : atOffset;
        } else {
            // Stale here can also mean another location or a negative age, and a negative age
            // makes the delay longer than atOffset.
            time = atOffset - (System.currentTimeMillis() - weatherInfo.lastUpdate);
            if (time < minAlarmDelayMs) {
                time = minAlarmDelayMs;
            }
        }

        if (immediate) {
            time = updateIntervalMs;
        }

        AlarmManager alarmMgr = (AlarmManager) AppContext.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent operation = getUpdatePendingIntent();
        // Drops any earlier alarm so that only one stays pending.
        alarmMgr.cancel(operation);
        if (networkAvailable) {
            // Elapsed-realtime time counts from boot, so clock changes do not move the alarm; this
            // alarm type does not wake a sleeping device.
            alarmMgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + time, operation);
            Log2.d("weather alarm to %.2f mins", (double) time / (double) DateUtils.MINUTE_IN_MILLIS);
        } else {
            Log2.d("weather alarm not set: no network");
        }
    }

    static void cancelAlarm() {
        ((AlarmManager) AppContext.getSystemService(Context.ALARM_SERVICE)).cancel(getUpdatePendingIntent());
        Log2.d("canceling weather alarm");
    }

    /**
     * Always returns an object. If deserialization throws, the error is logged and the object is
     * returned as filled so far.
     */
    private static WeatherInfo restoreWeather() {
        SharedPreferences p;
        p = AppContext.getContext().getSharedPreferences("weather2", 0);

        final WeatherInfo info = new WeatherInfo();

        try {
            final String value = p.getString("last_weather", null);
            info.deserialize(value);

            Log2.d("restoreWeather lastUpdate=%s", info.lastUpdate);
        } catch (Exception e) {
            Log2.e("restoreWeather failed", e);
        }

        return info;
    }

    static void persistWeather(WeatherInfo info) {
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences("weather2", 0).edit();
        editor.putString("last_weather", info.serialize());
        // apply writes in the background on Gingerbread and later; commit writes synchronously on
        // older systems.
        if (Compat.hasGingerbread) {
            editor.apply();
        } else {
            editor.commit();
        }
        Log2.d("persistWeather lastUpdate=%s", info.lastUpdate);
    }

    /**
     * For example, data 20 minutes old for the current location is fresh. Data from another
     * location, or with a negative age after the clock moved back, is stale.
     */
    private static boolean isFresh() {
        boolean rv = false;

        if (weatherInfo != null && isCurrentLocation(null)) {
            final long ageMs = System.currentTimeMillis() - weatherInfo.lastUpdate;
            rv = ageMs >= 0 && ageMs < updateIntervalMs;
        }

        return rv;
    }

    public static WeatherInfo getWeather() {
        if (weatherInfo == null) {
            weatherInfo = restoreWeather();
        }

        return weatherInfo;
    }

    public static void onNetworkConnected() {
        // True only on a change from no network to network.
        boolean connected = !networkAvailable;
        networkAvailable = true;

        if (!listeners.isEmpty()) {
            if (connected) {
                // network is back: reschedule the alarm
                scheduleUpdate(0, false);
            }

            // Stale data starts the service with "update_weather" at once, unless an update is
            // already running.
            if (!isFresh()) {
                if (!updating) {
                    setUpdating(true);

                    // immediate update
                    Intent i = IntentUtils.newIntentFor(WeatherService.class);
                    i.setAction("update_weather");
                    AppContext.startService(i);
                }
            }
        }
    }

    public static void onNetworkLost() {
        networkAvailable = false;
    }
}
