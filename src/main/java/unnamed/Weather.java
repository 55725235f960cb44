/*
 * Holds one weather reading for a place as a persistable model: a provider fills it, the updater
 * enriches and saves it, and WeatherService keeps the latest copy. Coordinates and min/max
 * temperatures start at -1000 sentinels so later code can tell missing values from real ones.
 * getLocationName chooses among three name fields, getTimeZone builds a fixed-offset zone on first
 * use, mergeFrom copies null fields from another reading, and removeNullEntries strips null
 * elements from the arrays.
 */
package unnamed;

import com.oblatia.weather.WeatherBrief;
import com.oblatia.weather.WeatherForecastInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@Persistable(enabled = true)
public final class Weather extends BaseModel {
    /**
     * Sentinel for an unknown temperature; the updater turns a sentinel min or max that is still
     * left after forecast filling into 0 before saving.
     */
    public static final float INVALID_TEMP = -1000;
    public String id;
    public float temp;
    public float tempMin;
    public float tempMax;
    public float lat;
    public float lon;

    public String locationNameForProviderLocation;

    public String conditionText;
    public int condition;

    public String conditionRaw;

    public WeatherBrief[] brief;
    public WeatherForecastInfo[] forecast;
    public WeatherForecastInfo[] hourly;
    public String forecastUrl;
    /**
     * Epoch ms of the reading the forecast came from; the updater reuses a forecast only while
     * this is under 9000000 ms (2.5 h) old.
     */
    public long forecastLastUpdate;
    public long hourlyLastUpdate;
    public float wind;
    public WindDirection windDir;
    
    public Float tempFeel;
    public String tempFeelTitle;

    /**
     * Not stored; after a failed fetch the updater reads it to choose the not-found toast, and
     * passes it as scheduleAlarm's fast flag.
     */
    @NotSerialized
    public boolean notFound;

    public Float dew;
    public Float humidity;
    public long sunrise;
    public long sunset;
    public Float uv;
    public Float pressure;
    public Float precipitation;
    public Float gusts;

    public String detailsMetric;
    public String detailsImperial;

    /**
     * Epoch ms of the reading; the updater treats a value above 0 as a successful fetch, and
     * freshness checks compare it with the wall clock.
     */
    public long lastUpdate;

    public String locationName;
    public String providerLocationName;
    /**
     * Provider-formatted key of the requested location; matching it against the current settings
     * tells whether this reading belongs to the current place.
     */
    public String locationHash;
    public String provider;
    public int tzOffset;
    /**
     * Built once by getTimeZone and not stored, so a restored reading rebuilds it; changing
     * tzOffset afterwards does not update it.
     */
    @NotSerialized
    private TimeZone mTimeZone;

    public Weather() {
        lat = -1000;
        lon = -1000;
        tempMax = INVALID_TEMP;
        tempMin = INVALID_TEMP;
    }

    /**
     * The refresh setting (0, 1 or 2) decides in which order the
     * location name sources are tried.
     */
    public final String getLocationName(MutableBoolean isProviderLocation) {
        // The flag is true for locationName and locationNameForProviderLocation and false only for
        // providerLocationName. Example: with setting 1, an empty locationNameForProviderLocation
        // and a providerLocationName of "Lyon", the result is "Lyon" with the flag false. Each
        // branch returns its last fallback without checking it, so the result may be null or
        // empty.
        final int cur = WeatherService.getRefreshSetting();
        if (cur == 0) {
            if (!StringUtils.isNullOrEmpty(locationName)) {
                if (isProviderLocation != null)
                    isProviderLocation.value = true;
                return locationName;
            } else if (!StringUtils.isNullOrEmpty(locationNameForProviderLocation)) {
                if (isProviderLocation != null)
                    isProviderLocation.value = true;
                return locationNameForProviderLocation;
            } else {
                if (isProviderLocation != null)
                    isProviderLocation.value = false;
                return providerLocationName;
            }
        } else if (cur == 1) {
            if (!StringUtils.isNullOrEmpty(locationNameForProviderLocation)) {
                if (isProviderLocation != null)
                    isProviderLocation.value = true;
                return locationNameForProviderLocation;
            } else if (!StringUtils.isNullOrEmpty(providerLocationName)) {
                if (isProviderLocation != null)
                    isProviderLocation.value = false;
                return providerLocationName;
            } else {
                if (isProviderLocation != null)
                    isProviderLocation.value = true;
                return locationName;
            }
        } else if (cur == 2) {
            if (!StringUtils.isNullOrEmpty(providerLocationName)) {
                if (isProviderLocation != null)
                    isProviderLocation.value = false;
                return providerLocationName;
            } else if (!StringUtils.isNullOrEmpty(locationNameForProviderLocation)) {
                if (isProviderLocation != null)
                    isProviderLocation.value = true;
                return locationNameForProviderLocation;
            } else {
                if (isProviderLocation != null)
                    isProviderLocation.value = true;
                return locationName;
            }
        } else {
            if (isProviderLocation != null)
                isProviderLocation.value = true;
            return locationName;
        }
    }

    public final TimeZone getTimeZone() {
        if (mTimeZone != null) {
            return mTimeZone;
        } else {
            // A SimpleTimeZone built from just a raw offset has no daylight rules, so the offset
            // (in milliseconds) is fixed all year.
            mTimeZone = new SimpleTimeZone(tzOffset, "WI-TZ");
            return mTimeZone;
        }
    }

    public final boolean hasValidCoordinates() {
        // Both axes are checked against ±180, so the -1000 constructor defaults fail and any real
        // latitude passes.
        return lat>=-180 && lat<=180 && lon>=-180 && lon<=180;
    }

    /**
     * Takes from other, another provider's weather for the same place, each field that this one
     * lacks (null).
     */
    public final void mergeFrom(Weather other) {
        try {
            // getFields lists public fields, including inherited ones. Primitives come back boxed
            // and never null, so only null reference fields (strings, arrays, Floats, the enum)
            // are copied, and static fields are skipped. other must be non-null.
            for (Field f : Weather.class.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.get(this) == null)
                    f.set(this, f.get(other));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A brief array with any null is dropped whole, while forecast and hourly are compacted: [a,
     * null, b] becomes [a, b], and [null, null] becomes null rather than an empty array.
     */
    @Override
    protected final void removeNullEntries() {
        super.removeNullEntries();
        if (brief != null && containsNull(brief))
            brief = null;
        if (forecast != null && containsNull(forecast)) {
            ArrayList<WeatherForecastInfo> a = new ArrayList<WeatherForecastInfo>(
                    forecast.length);
            for (WeatherForecastInfo w : forecast)
                if (w != null)
                    a.add(w);
            if (a.size() > 0)
                forecast = a.toArray(new WeatherForecastInfo[a.size()]);
            else
                forecast = null;
        }
        if (hourly != null && containsNull(hourly)) {
            ArrayList<WeatherForecastInfo> a = new ArrayList<WeatherForecastInfo>(
                    hourly.length);
            for (WeatherForecastInfo w : hourly)
                if (w != null)
                    a.add(w);
            if (a.size() > 0)
                hourly = a.toArray(new WeatherForecastInfo[a.size()]);
            else
                hourly = null;
        }
    }

    private static boolean containsNull(Object[] items) {
        for (Object item : items)
            if (item == null)
                return true;
        return false;
    }
}
