/*
 * Runnable that, when run, calls CropActivity's static onImageLoaded for the activity captured at
 * construction.
 */
package unnamed;

import com.oblatia.ui.CropActivity;

/**
 * Setup image on crop view
 */
public final class CropActivityUpdateRunnable implements Runnable {
    /**
     * Crop activity
     */
    final CropActivity activity;

    public CropActivityUpdateRunnable(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropActivity.onImageLoaded(activity);
    }
}
