/*
 * Holds the last known weather for one location as a stored object. It covers position, current
 * temperature and range, wind, condition, sun times, update timestamps, and arrays of forecasts
 * and period briefs. getTimeZone turns the stored offset into a time zone object that is not
 * itself stored.
 */
package com.oblatia.weather;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import tiny.lib.sorm.BaseDbObject;

import unnamed.DbClass;
import unnamed.DbIgnore;

@DbClass(storeAll = true)
public class WeatherInfo extends BaseDbObject {
    
    /**
     * A marker for "no value"; tempMin and tempMax start at it, so an unset range can be told
     * apart from a real reading.
     */
    public static final float INVALID_TEMP = -1000.f;
    
    public int tzOffset;
    
    public String provider;    
    public String locationName;
    public String locationHash;
    public String id;
    public float lat;
    public float lon;
    public float temp;
    public float tempMin = INVALID_TEMP;
    public float tempMax = INVALID_TEMP;
    public Float dew, humidity, pressure, gusts, uv;
    public float wind;
    public int windDir;
    public String detailsMetric;
    public String detailsImperial;
    public Float tempFeel;
    public String tempFeelTitle;

    public Float precipitation;
    public int condition;
    public String conditionText;
    public String conditionRaw;
    public long lastUpdate;
    public String forecastUrl;
    public long forecastLastUpdate;

    public long sunrise;
    public long sunset;
    
    public WeatherForecastInfo[] forecast;
    
    public WeatherBrief[] brief;
    
    /**
     * Marked to be left out of storage, so it does not survive a save and reload.
     */
    @DbIgnore public boolean notFound;
    
    /**
     * Left out of storage and filled lazily by getTimeZone.
     */
    @DbIgnore private TimeZone mTimeZone;
    
    public final TimeZone getTimeZone() {
        // Built on first call from tzOffset, read by SimpleTimeZone as milliseconds added to UTC,
        // and then reused. tzOffset must be set before the first call, because later changes to it
        // are not seen by the cached zone.
        return mTimeZone != null ? mTimeZone : (mTimeZone = new SimpleTimeZone(tzOffset, "WI-TZ"));
    }
}
