/*
 * Handles a tap on an entry of an ExListPreference dialog: the index is stored through
 * setClickedEntryIndex, the preference's positive-button path runs as if confirmed, and the dialog
 * is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.pelmetix.lib.preference.ExListPreference;

public final class ExListPreferenceClickListener implements android.content.DialogInterface.OnClickListener {
	final ExListPreference preference;
	
	public ExListPreferenceClickListener(final ExListPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ExListPreference.setClickedEntryIndex(this.preference, which);
		this.preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
