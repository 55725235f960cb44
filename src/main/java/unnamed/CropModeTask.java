package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import com.oblatia.ui.CropActivity;
import com.oblatia.wallpapers.base.App;

/**
 * Crop mode task
 */
public final class CropModeTask extends ExProgressTask {
	/**
	 * Crop activity
	 */
	final CropActivity activity;
	/**
	 * Image bounds to crop, source image
	 */
	final Rect cropRect;
	/**
	 * Image bounds to crop, target image
	 */
	final Rect targetRect;
	/**
	 * Result of the crop operation
	 */
	private boolean success;

	/**
	 * Create task with target image objects
	 *
	 * @param activity   activity reference
	 * @param cropRect   target image crop bounds
	 * @param targetRect target image bounds
	 */
	public CropModeTask(CropActivity activity, Rect cropRect, Rect targetRect) {
		this.activity = activity;
		this.cropRect = cropRect;
		this.targetRect = targetRect;
	}

	@Override
	public void doWork() {
		// cropRect is stored but not passed on; only targetRect reaches the crop call.
		success = CropActivity.cropAndSave(activity, targetRect);
		// The crop mode is saved only after a successful crop, and only for a crop selector.
		if (success && CropActivity.isUseSelector(activity)) {
			ScreenOrientation mode = CropActivity.getCropMode(activity);
			if (mode != null) {
				// The mode is stored by ordinal, so reordering the enum changes what saved values
				// mean.
				App.getSettings().getStorage().putInt(PrefKey.cropMode, mode.ordinal());
			}
		}
	}

	@Override
	public void onThreadDetached(ExThreadOwner owner) {
		if (success) {
			// The output file string is used as the intent action and the intent data as its URI.
			Intent intent = new Intent(CropActivity.getOutputFile(activity));
			intent.setData(Uri.parse(CropActivity.getIntentData(activity)));
			activity.setResult(Activity.RESULT_OK, intent);
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
		}

		// The result is set before finish so the caller receives it.
		super.onThreadDetached(owner);
		activity.finish();
	}
}
