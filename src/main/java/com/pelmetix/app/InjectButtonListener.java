package com.pelmetix.app;

import android.view.View;

/**
 * The button put into the title bar switches the dialog between picking one album and checking
 * several.
 */
final class InjectButtonListener implements View.OnClickListener {
    final GalleryAlbumSelectionDialog dialog;

    InjectButtonListener(GalleryAlbumSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.setSelectAll(!dialog.selectAll);
    }
}
