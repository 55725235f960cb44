/*
 * Runnable that, when run, passes the loading flag captured at construction to CropActivity's
 * static setLoading for the stored activity.
 */
package unnamed;

import com.oblatia.ui.CropActivity;

/**
 * Change image viewer state
 */
public final class CropActivityFlagRunnable implements Runnable {
    /**
     * Crop activity
     */
    final CropActivity activity;

    /**
     * Loading state
     */
    final boolean flag;

    public CropActivityFlagRunnable(CropActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        CropActivity.setLoading(activity, flag);
    }
}
