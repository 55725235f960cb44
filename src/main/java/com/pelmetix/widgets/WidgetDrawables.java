/*
 * Exposes the app's title button drawable id to library code under a fixed name.
 */
package com.pelmetix.widgets;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * Drawables used by the widget and preference classes.
 */
public final class WidgetDrawables {
    public static final int titleButtonIcon = R.drawable.title_button_icon;
}
