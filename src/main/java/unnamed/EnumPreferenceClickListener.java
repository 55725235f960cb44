/*
 * Handles a tap on one entry of the preference's list dialog: it stores the tapped index, runs the
 * preference's positive-button handling as though confirmed, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelmetix.lib.preference.EnumPreference;

public final class EnumPreferenceClickListener implements android.content.DialogInterface.OnClickListener {
	final EnumPreference preference;
	
	public EnumPreferenceClickListener(final EnumPreference sourcePref) {
		preference = sourcePref;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		preference.clickedEntryIndex = which;
		preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
