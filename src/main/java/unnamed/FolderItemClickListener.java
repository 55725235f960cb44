/*
 * Handles taps on folder rows. In select-all mode, when the dialog allows multiple folders, a tap
 * toggles that folder and refreshes the confirm button. Otherwise the folder's absolute path is
 * chosen and the dialog closes. Taps before the adapter exists do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.pelmetix.app.GalleryAlbumSelectionDialog;

public final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryAlbumSelectionDialog dialog;

    public FolderItemClickListener(GalleryAlbumSelectionDialog folderPickerDialog) {
        this.dialog = folderPickerDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (this.dialog.adapter != null) {
            FolderInfo folder = this.dialog.adapter.getFolder(position);
            if (this.dialog.allowMultiple && this.dialog.selectAll) {
                this.dialog.adapter.toggleItem(position, view);
                this.dialog.updateConfirmButton();
                return;
            }
            this.dialog.selectPath(folder.dir.getAbsolutePath());
            this.dialog.dismiss();
        }
    }
}
