/*
 * Click listener that flips the dialog's selectAll flag through setSelectAll, so each click
 * switches modes and lets the dialog react to the change.
 */
package unnamed;

import com.pelmetix.app.GalleryAlbumSelectionDialog;

import android.view.View;

public final class DialogToggleClickListener implements View.OnClickListener {
    final GalleryAlbumSelectionDialog dialog;

    public DialogToggleClickListener(GalleryAlbumSelectionDialog folderPickerDialog) {
        this.dialog = folderPickerDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.setSelectAll(this.dialog.selectAll ? false : true);
    }
}
