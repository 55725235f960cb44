/*
 * Click listener that closes the album selection dialog it was built with, whichever view was
 * clicked.
 */
package unnamed;

import com.pelmetix.app.GalleryAlbumSelectionDialog;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    final GalleryAlbumSelectionDialog dialog;

    public DialogDismissClickListener(GalleryAlbumSelectionDialog folderPickerDialog) {
        this.dialog = folderPickerDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
