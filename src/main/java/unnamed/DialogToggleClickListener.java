package unnamed;

import android.view.View;

/**
 * Flips the dialog between single-pick and multi-select mode each time the bound view is clicked.
 */
final class DialogToggleClickListener implements View.OnClickListener {
    final FolderPickerDialog dialog;

    DialogToggleClickListener(FolderPickerDialog folderPickerDialog) {
        this.dialog = folderPickerDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FolderPickerDialog.setSelectionMode(this.dialog, this.dialog.selectionMode ? false : true);
    }
}
