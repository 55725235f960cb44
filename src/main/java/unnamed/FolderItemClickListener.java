package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a tap on a folder row: in multi-select mode it toggles the row, otherwise it picks that
 * folder and closes the dialog.
 */
final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderPickerDialog dialog;

    FolderItemClickListener(FolderPickerDialog folderPickerDialog) {
        this.dialog = folderPickerDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Taps that arrive before the folders have loaded are ignored.
        if (this.dialog.adapter != null) {
            FolderInfo folder = this.dialog.adapter.getFolder(position);
            // Both flags must be set; a multi-select dialog that is not in selection mode still
            // picks a single folder.
            if (this.dialog.multiSelect && this.dialog.selectionMode) {
                this.dialog.adapter.toggleItem(position, view);
                this.dialog.confirmSelection();
                return;
            }
            this.dialog.selectFolder(folder.dir.getAbsolutePath());
            this.dialog.dismiss();
        }
    }
}
