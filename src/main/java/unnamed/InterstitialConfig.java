/*
 * Interstitial defaults: 3 minutes, 5 minutes and 1 hour in milliseconds, and showNthAfterShown, a
 * count of skipped ads.
 */
package unnamed;

import android.app.AlarmManager;

@ModelOptions(strict = true)
public final class InterstitialConfig extends BaseModel {

    public long loadAfterShown = 180000L;
    public long showAfterShown = 300000L;
    public long showNthAfterShown = 8;
    public long hideAfterClick = AlarmManager.INTERVAL_HOUR;
}
