package unnamed;

import com.oblatia.ui.CropActivity;

/**
 * Update crop window on UI thread
 */
public final class CropActivityBackRunnable implements Runnable {
    /**
     * Crop activity
     */
    final CropActivity activity;

    /**
     * The runnable keeps a reference to the activity until it runs.
     */
    public CropActivityBackRunnable(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs the same static call as CropActivityUpdateRunnable.
        CropActivity.onImageLoaded(activity);
    }
}
