/*
 * Alert dialog with an OK button and the exit title and message taken from the owner's activity;
 * when built with finishOnDismiss set, it finishes that activity on any dismissal, not only on OK.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class ExitDialog extends ExAlertDialog {
    private boolean finishOnDismiss;
    final ActivityDialogs owner;

    public ExitDialog(ActivityDialogs activityDialogs, Context context, boolean finishOnDismiss) {
        super(context, true);
        this.owner = activityDialogs;
        this.finishOnDismiss = finishOnDismiss;
    }

    @Override
    public final void onPrepare() {
        super.onPrepare();
        setButtonTextRes(-1, android.R.string.ok);
        setTitle(PrefKey.exitTitle);
        setMessage(this.owner.context.getString(PrefKey.exitMessage));
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Runs after the superclass dismiss handling, whatever closed the dialog.
        if (this.finishOnDismiss) {
            this.owner.context.finish();
        }
    }
}
