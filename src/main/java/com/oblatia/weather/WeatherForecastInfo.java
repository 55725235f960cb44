package com.oblatia.weather;

import tiny.lib.sorm.BaseDbObject;

import unnamed.DbClass;

/**
 * One forecast entry as stored by the persistence layer; date is a millisecond value and tMin
 * should not exceed tMax.
 */
@DbClass(storeAll = true)
public class WeatherForecastInfo extends BaseDbObject {
    
    public int cond;
    public String condText;
    public String condRaw;
    public float tMin;
    public float tMax;
    
    public long date;

    public WeatherForecastInfo() {
    }
}
