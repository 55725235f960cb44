/*
 * A stored summary of one forecast period. type holds a period code from MORNING to TONIGHT (0 to
 * 5), and the text and temperature are taken from a WeatherForecastInfo.
 */
package com.oblatia.weather;

import unnamed.BaseModel;
import unnamed.Persistable;

@Persistable(enabled = true)
public class WeatherBrief extends BaseModel {
    public Float temp;
    public String text;
    public int type;

    public static final int MORNING = 0;
    public static final int DAY = 1;
    public static final int EVENING = 2;
    public static final int NIGHT = 3;
    public static final int TODAY = 4;
    public static final int TONIGHT = 5;

    public static final int TYPE_MASK = 15;
    public static final int OFFSET_SHIFT = 8;

    private static final int[] TYPE_MINUTES = new int[]{
            6*60, 11*60, 17*60, 23*60, 30*60+1
    };

    private static final int[] TYPE_RETS = new int[] {
            MORNING, DAY, EVENING, NIGHT
    };
    
    public WeatherBrief() {        
    }
    
    public WeatherBrief(int type, WeatherForecastInfo info) {
        // With a null info, only type is set, and text and temp stay null.
        if (info != null) {
            this.text = info.condText;
            // The temperature is the midpoint of the forecast range: for example, tMin 10 and tMax
            // 20 give 15.
            this.temp = (info.tMax + info.tMin) / 2;
        }
        this.type = type;
    }
}
