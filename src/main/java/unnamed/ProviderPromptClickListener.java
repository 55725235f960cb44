/*
 * onClick ignores the prompt and the button index it is given. It always starts the location
 * settings screen from the stored activity, with an Intent that carries only the action.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The "yes" of the prompt that LocationDialog shows when no location provider is on: opens the
 * system's location settings.
 */
final class ProviderPromptClickListener implements DialogInterface.OnClickListener {
	final LocationDialog dialog;
	final Activity activity;

	ProviderPromptClickListener(LocationDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface prompt, int which) {
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
