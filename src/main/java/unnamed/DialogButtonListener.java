/*
 * Handles a click on any crash dialog button: with no listener set the dialog is dismissed,
 * otherwise the listener gets the dialog and the button id that onStart stored in the view tag.
 */
package unnamed;

import android.view.View;

final class DialogButtonListener implements View.OnClickListener {
    final CrashReportDialog dialog;

    DialogButtonListener(final CrashReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        if (this.dialog.clickListener == null) {
            this.dialog.dismiss();
        }
        else {
            this.dialog.clickListener.onClick(this.dialog, (Integer) view.getTag());
        }
    }
}
