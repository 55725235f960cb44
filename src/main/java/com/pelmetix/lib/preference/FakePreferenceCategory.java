/*
 * A preference category used only as a spacer row, with its layout taken from the xml.
 */
package com.pelmetix.lib.preference;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

/**
 * A category that holds no header of its own: its row (android:layout in the xml) is an empty
 * space at the top of the list, through which the preview behind the list shows.
 */
public class FakePreferenceCategory extends PreferenceCategory {

    public FakePreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isEnabled() {
        // Always disabled, so the list never treats the spacer row as selectable.
        return false;
    }
}
