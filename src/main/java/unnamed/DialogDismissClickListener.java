package unnamed;

import android.view.View;

/**
 * Closes the folder picker when its view is clicked, with no other action.
 */
final class DialogDismissClickListener implements View.OnClickListener {
    final FolderPickerDialog dialog;

    DialogDismissClickListener(FolderPickerDialog folderPickerDialog) {
        this.dialog = folderPickerDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
