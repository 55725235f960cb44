/*
 * A stored forecast entry holding a condition code and its texts, a temperature range and a date.
 */
package com.oblatia.weather;

import unnamed.BaseModel;
import unnamed.Persistable;

@Persistable(enabled = true)
public class WeatherForecastInfo extends BaseModel {
    
    public int cond;
    public String condText;
    public String condRaw;
    public float tMin;
    public float tMax;
    
    public long date;

    public WeatherForecastInfo() {
    }
}
