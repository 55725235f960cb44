/*
 * Runnable that, when run, calls CropActivity's static loadImage for the activity captured at
 * construction.
 */
package unnamed;

import com.oblatia.ui.CropActivity;

/**
 * Runners for CropActivity
 */
public final class CropActivityRunnable implements Runnable {
    /**
     * Crop activity
     */
    final CropActivity activity;

    public CropActivityRunnable(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropActivity.loadImage(activity);
    }
}
