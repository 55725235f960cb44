/*
 * Holds the Activity and app settings that ExitDialog and RateDialog read, plus the dialogClosed
 * flag that RateDialog updates.
 */
package unnamed;

import android.app.Activity;

import com.oblatia.wallpapers.base.App;

public final class ActivityDialogs {
    boolean dialogClosed;
    final Activity context;
    final AppBase settings;

    public ActivityDialogs(Activity activity) {
        this.dialogClosed = false;
        this.context = activity;
        this.settings = App.getSettings();
    }
}
