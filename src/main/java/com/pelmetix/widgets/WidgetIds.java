/*
 * Aliases of the app's view ids. Library classes refer to these names, so only this class depends
 * on the app's R.
 */
package com.pelmetix.widgets;

import com.oblatia.wallpapers.fx.panorama.R;

/**
 * View ids looked up by the widget and preference classes.
 */
public final class WidgetIds {
    /**
     * Each value is the generated id of the view with the same name, so renaming a layout id means
     * changing it here.
     */
    public static final int badge = R.id.badge;
    public static final int checkbox = R.id.checkbox;
    public static final int colorCheck = R.id.colorCheck;
    public static final int colorSwatch = R.id.colorSwatch;
    public static final int customTitle = R.id.customTitle;
    public static final int extraButton = R.id.extraButton;
    public static final int selectedMark = R.id.selectedMark;
    public static final int subtitle = R.id.subtitle;
    public static final int swatch = R.id.swatch;
    public static final int thumbnail = R.id.thumbnail;
    public static final int title = R.id.title;
    public static final int titleButton = R.id.titleButton;
}
