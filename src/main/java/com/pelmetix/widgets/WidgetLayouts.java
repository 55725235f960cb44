/*
 * Exposes the album selection dialog's layout id to library code.
 */
package com.pelmetix.widgets;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * Layouts inflated by the widget and preference classes.
 */
public final class WidgetLayouts {
    public static final int albumSelectionDialog = R.layout.album_selection_dialog;
}
