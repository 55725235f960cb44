/*
 * The album picker's callback, given the raw set of chosen folder paths.
 */
package com.pelmetix.app;

import java.util.Set;

/**
 * Receives the absolute paths of the albums chosen in GalleryAlbumSelectionDialog.
 */
public interface SelectionListener {
    void onSelected(Set paths);
}
