package com.pelmetix.app;

import android.view.View;

/**
 * The button shown under an empty album list closes the dialog.
 */
final class ExtraButtonListener implements View.OnClickListener {
    final GalleryAlbumSelectionDialog dialog;

    ExtraButtonListener(GalleryAlbumSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
