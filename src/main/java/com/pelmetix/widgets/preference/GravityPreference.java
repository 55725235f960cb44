/*
 * Stores an android.view.Gravity flag value chosen on a GravityBoard in the dialog, and previews
 * it in the row as a container laid out with that gravity. mode comes from the mode attribute and
 * is passed both to the board and to parseGravity when the default is read. It also decides how
 * the row preview is drawn. The value is committed in onDialogClosed only after the change
 * listener accepts it.
 */
package com.pelmetix.widgets.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmetix.lib.utils.AttributeReader;
import com.pelmetix.lib.utils.AttributeReader2;
import com.pelmetix.widgets.WidgetConstants;
import com.pelmetix.widgets.WidgetIds;
import com.pelmetix.widgets.WidgetLayouts;
import com.pelmetix.widgets.preference.widgets.GravityBoard;

public class GravityPreference extends DialogPreference {
    private GravityBoard        gravityBoard;
    private LinearLayout        gravityContainer;
    private int                 gravity;
    private int                 mode;
    public final String         modeKey = "mode";

    public GravityPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    public GravityPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(final Context context, final AttributeSet attrs) {
        setDialogLayoutResource(WidgetLayouts.gravityDialog);
        setWidgetLayoutResource(WidgetLayouts.gravityPreferenceWidget);
        if (attrs != null) {
            final AttributeReader2 attributes = AttributeReader.of(context, attrs);
            mode = GravityBoard.parseMode(attributes.getString(modeKey));
        }
        else {
            // Without attributes the mode is 3, which onBindView treats like any value other than
            // 1 or 2.
            mode = 3;
        }
    }

    @Override
    protected void onBindDialogView(final View view) {
        super.onBindDialogView(view);
        gravityBoard = (GravityBoard) view.findViewById(WidgetIds.gravityBoard);
        gravityBoard.setMode(mode);
        gravityBoard.setGravity(gravity);
    }

    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);
        gravityContainer = (LinearLayout) view.findViewById(WidgetIds.gravityContainer);
        if (gravityContainer != null) {
            int gravityValue = gravity;
            // Mode 1 keeps the horizontal bits and centers vertically, and mode 2 keeps the
            // vertical bits and centers horizontally; e.g. TOP|LEFT (0x33) in mode 1 becomes 0x03
            // | CENTER_VERTICAL = 0x13. Other modes use gravity as stored. Each case also picks
            // its own background.
            if (mode == 1) {
                gravityValue &= ~Gravity.VERTICAL_GRAVITY_MASK;
                gravityValue |= Gravity.CENTER_VERTICAL;
                gravityContainer.setBackgroundResource(WidgetConstants.gravityRowBackground);
            }
            else if (mode == 2) {
                gravityValue &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
                gravityValue |= Gravity.CENTER_HORIZONTAL;
                gravityContainer.setBackgroundResource(WidgetConstants.gravityColumnBackground);
            }
            else {
                gravityContainer.setBackgroundResource(WidgetConstants.gravityGridBackground);
            }
            gravityContainer.setGravity(gravityValue);
        }
        // The overlay is looked up without a null check, so the widget layout must contain it; it
        // covers the preview when the preference is disabled.
        final View disabledView = view.findViewById(WidgetIds.disabledOverlay);
        disabledView.setVisibility(isEnabled() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        // The board is read before super.onDialogClosed runs; a refused change leaves both the
        // field and storage unchanged.
        if (positiveResult) {
            final int gravity = gravityBoard.getGravity();
            if (callChangeListener(gravity)) {
                this.gravity = gravity;
                if (shouldPersist()) {
                    persistInt(this.gravity);
                }
                notifyChanged();
            }
        }
        super.onDialogClosed(positiveResult);
    }

    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        // The default is kept as the raw string because parsing it needs mode, which
        // onSetInitialValue has available.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
        // A missing or non-string default gives CENTER. If the persisted entry cannot be read as
        // an int, the exception from getPersistedInt is caught and the parsed default is used
        // instead.
        int gravityValue = Gravity.CENTER;
        if (defaultValue instanceof String) {
            gravityValue = GravityBoard.parseGravity((String)defaultValue, mode);
        }
        if (restoreValue) {
            try {
                gravity = getPersistedInt(gravityValue);
            }
            catch (Exception e) {
                gravity = gravityValue;
            }
        }
        else {
            gravity = gravityValue;
        }
    }
}
