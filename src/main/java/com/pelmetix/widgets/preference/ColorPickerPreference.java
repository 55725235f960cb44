/*
 * Implements a color preference whose dialog edits an ARGB int through a hue slider, a
 * saturation/value panel, an alpha slider that can be hidden, a hex text field and a preview
 * swatch. Every edit, from any of these inputs, goes through updateViews, which stores the result
 * in pendingColor and refreshes the other inputs while skipping the one that produced it.
 * currentColor changes only when onDialogClosed sees a positive result or when setColor is called,
 * and then it is persisted and the row is redrawn. The dialog has no stock buttons, so the
 * layout's Done button commits by reporting a positive close through dismissDialog.
 */
package com.pelmetix.widgets.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetix.lib.preference.ActivityAware;
import com.pelmetix.lib.preference.PreferenceDialogHelper;
import com.pelmetix.lib.utils.AttributeReader;
import com.pelmetix.widgets.WidgetIds;
import com.pelmetix.widgets.WidgetLayouts;
import com.pelmetix.widgets.preference.widgets.HsvAlphaSelectorView;
import com.pelmetix.widgets.preference.widgets.HsvColorValueView;
import com.pelmetix.widgets.preference.widgets.HsvHueSelectorView;
import com.pelmetix.widgets.preference.widgets.OnAlphaChangedListener;
import com.pelmetix.widgets.preference.widgets.OnHueChangedListener;
import com.pelmetix.widgets.preference.widgets.OnSaturationValueChangedListener;

import unnamed.ExFactory;

public class ColorPickerPreference extends DialogPreference implements TextWatcher, View.OnClickListener, ActivityAware,
        OnAlphaChangedListener, OnSaturationValueChangedListener, OnHueChangedListener {
    
    EditText                colorEditText;
    private HsvAlphaSelectorView        alphaSelector;
    private HsvHueSelectorView          hueSelector;
    private HsvColorValueView           colorValueView;
    private TextView                    previewText;
    private boolean                     alphaSliderEnabled = true;
    /**
     * True only while updateViews writes to the views, so the text it puts into colorEditText is
     * not parsed again by afterTextChanged.
     */
    private boolean                     updatingText = false;
    private int                         currentColor = Color.BLACK;  // the current preference color, or the initial color, when !persistent
    private int                         pendingColor = Color.BLACK;  // the color currently chosen but not committed, when "Done" isn't clicked
    /**
     * A single span instance is kept so afterTextChanged can remove exactly the span it set
     * earlier.
     */
    private ForegroundColorSpan         errorSpan;
    private View                        doneButton;

    public ColorPickerPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(getDialogLayoutResource());
        setWidgetLayoutResource(WidgetLayouts.colorPreferenceWidget);
        // Both stock dialog buttons are cleared; the layout's own Done button commits instead,
        // through onClick and dismissDialog.
        setPositiveButtonText(null);
        setNegativeButtonText(null);
        errorSpan = new ForegroundColorSpan(Color.RED);
        if (attrs != null) {
            // The alphaSlider attribute defaults to true; when it is false, colors are forced
            // opaque and the hex field shows six digits.
            alphaSliderEnabled = AttributeReader.getBoolean(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib", "alphaSlider", true);
        }
    }
    
    /** Parse an unsigned hex color on the form RRGGBB or AARRGGBB*/
    private static int parseColor(String x) throws NumberFormatException {
        // Each channel starts at -1, so an input of any length other than 6 or 8 leaves them
        // negative and reaches the throw below. A pair such as "-f" parses to a negative number
        // and is rejected there, and non-hex digits make parseInt throw directly. Example:
        // "#80FF0000" gives a=0x80, r=255, g=0, b=0, and "FF0000" gives the same red with a=255.
        int a = -1, r = -1, g = -1, b = -1;
        if (x.startsWith("#")) {
            x = x.replace("#", "");
        }
        if (x.length() == 8) {
            a = Integer.parseInt(x.substring(0, 2), 16);
            r = Integer.parseInt(x.substring(2, 4), 16);
            g = Integer.parseInt(x.substring(4, 6), 16);
            b = Integer.parseInt(x.substring(6, 8), 16);
        }
        else if (x.length() == 6) {
            a = 255;
            r = Integer.parseInt(x.substring(0, 2), 16);
            g = Integer.parseInt(x.substring(2, 4), 16);
            b = Integer.parseInt(x.substring(4, 6), 16);
        }
        if (a < 0 || r < 0 || g < 0 || b < 0) {
            throw new NumberFormatException();
        }
        return Color.argb(a, r, g, b);
    }

    @Override
    public int getDialogLayoutResource() {
        return WidgetLayouts.colorPickerDialog;
    }
    
    /**
     * Drops alpha when the slider is disabled, e.g. 0x80112233 becomes 0xFF112233; with the slider
     * enabled the color is returned unchanged.
     */
    private int forceOpaqueIfNoAlpha(final int color) {
        return (alphaSliderEnabled ? color : Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
    }

    @Override
    protected void onSetInitialValue(final boolean restore, final Object defValue) {
        // With restore the persisted int is taken, falling back to the default; otherwise the
        // default is used, which is black when absent. The result passes through
        // forceOpaqueIfNoAlpha before the views see it.
        int color = Color.BLACK;
        if (defValue != null) {
            color = (Integer) defValue; 
        }
        currentColor = restore ? getPersistedInt(color) : color;
        currentColor = forceOpaqueIfNoAlpha(currentColor);
        updateViews(currentColor, false, false, false);
    }

    // Can be used from layout.xml to set the default
    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        // A value that is not a string, such as a color resource or a color literal, is read with
        // getColor. A string goes through parseColor, so it may carry or omit the alpha byte. A
        // missing or null value gives black.
        final TypedValue v = new TypedValue();

        if (a.getValue(index, v) && v.type != TypedValue.TYPE_NULL) {
            if (v.type != TypedValue.TYPE_STRING) {
                return a.getColor(index, 0);
            }
            else {
                return parseColor(v.string.toString());
            }
        }
        else {
            return Color.BLACK;
        }
    }

    public final int getColor() {
        return currentColor;
    }

    /**
     * Persists and redraws the row without consulting the change listener; updateViews also moves
     * pendingColor to the new color.
     */
    public final void setColor(final int color) {
        currentColor = forceOpaqueIfNoAlpha(color);
        updateViews(color, false, false, false);
        if (isPersistent()) {
            persistInt(currentColor);
        }
        notifyChanged();
    }

    @Override
    protected void onBindDialogView(final View view) {
        super.onBindDialogView(view);
        
        alphaSelector = (HsvAlphaSelectorView) view.findViewById(WidgetIds.alphaSelector);
        hueSelector = (HsvHueSelectorView) view.findViewById(WidgetIds.hueSelector);
        colorValueView = (HsvColorValueView) view.findViewById(WidgetIds.colorValue);
        previewText = (TextView) view.findViewById(WidgetIds.colorPreview);
        colorEditText = (EditText) view.findViewById(WidgetIds.colorHex);
        doneButton = view.findViewById(WidgetIds.doneButton);

        alphaSelector.setListener(this);
        hueSelector.setListener(this);
        colorValueView.setListener(this);
        if (!alphaSliderEnabled) {
            alphaSelector.setVisibility(View.GONE);
        }
        // Loads currentColor into the freshly found views, so a dialog reopened after an
        // uncommitted edit starts from the stored color, not from the abandoned pendingColor.
        updateViews(currentColor, false, false, false);

        // The watcher is attached after the initial setText above, so filling the field does not
        // trigger a parse.
        colorEditText.addTextChangedListener(this);
        doneButton.setOnClickListener(this);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        final View colorView = view.findViewById(WidgetIds.colorPreview);
        final FrameLayout checkeredBg = (FrameLayout) view.findViewById(WidgetIds.colorBackground);
        // When enabled, the swatch shows currentColor over a mid-grey frame; when disabled, both
        // get fixed dark greys whatever the color is.
        if (isEnabled()) {
            colorView.setBackgroundColor(currentColor);
            checkeredBg.setBackgroundColor(Color.rgb(123, 123, 123));
        }
        else {
            colorView.setBackgroundColor(Color.argb(0xff, 0x2a, 0x2d, 0x2a));
            checkeredBg.setBackgroundColor(Color.rgb(0x3b, 0x3b, 0x3b));
        }
    }

    @Override
    protected void showDialog(final Bundle state) {
        super.showDialog(state);
        // The preference is registered with the manager's PreferenceDialogHelper while its dialog
        // is shown; onDialogClosed clears the registration on every close, positive or not.
        PreferenceDialogHelper.from(getPreferenceManager()).setRegistered(this, true);
    }
    
    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // The change listener sees pendingColor first; if it returns false, the stored color stays
        // as it was, though the dialog still closes.
        if (positiveResult && callChangeListener(pendingColor)) {
            currentColor = pendingColor;
            if (isPersistent()) {
                persistInt(currentColor);
            }
            notifyChanged();
        }
        PreferenceDialogHelper.from(getPreferenceManager()).setRegistered(this, false);
    }

    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder dialogBuilder) {
        super.onPrepareDialogBuilder(dialogBuilder);
        ExFactory.post(new ColorPickerDialogCallback(this));
    }

    /**
     * The flags name the source of a change, and a source's own view is skipped so it is not reset
     * while the user drags it. The alpha, hue and saturation/value callbacks pass true for the
     * first two flags, which leaves the hue slider and the saturation/value panel alone; the alpha
     * slider is always refreshed.
     */
    private void updateViews(int newPendingColor, final boolean fromAlphaSelector, final boolean fromColorValueSelector, final boolean fromTextChanged) {
        newPendingColor = forceOpaqueIfNoAlpha(newPendingColor);
        pendingColor = newPendingColor;
        final float hsv[] = new float[3];
        Color.colorToHSV(newPendingColor, hsv);

        updatingText = true;

        if (alphaSelector != null) {
            alphaSelector.setColor(newPendingColor);
            alphaSelector.setAlphaValue(Color.alpha(newPendingColor));
        }
        if (colorValueView != null && !fromColorValueSelector) {
            colorValueView.setHsv(hsv);
        }
        if (hueSelector != null && !fromAlphaSelector) {
            hueSelector.setHue(hsv[0]);  
        }
        if (colorEditText != null && !fromTextChanged) {
            // Each channel is printed in hex and padded to two digits, e.g. alpha 5 becomes "05",
            // so the field round-trips through parseColor; without the alpha slider only RRGGBB is
            // written.
            String alpha = Integer.toHexString(Color.alpha(newPendingColor));
            String red = Integer.toHexString(Color.red(newPendingColor));
            String green = Integer.toHexString(Color.green(newPendingColor));
            String blue = Integer.toHexString(Color.blue(newPendingColor));
            if (alpha.length() == 1) {
                alpha = "0" + alpha;
            }
            if (red.length() == 1) {
                red = "0" + red;
            }
            if (green.length() == 1) {
                green = "0" + green;
            }
            if (blue.length() == 1) {
                blue = "0" + blue;
            }
            colorEditText.setText(alphaSliderEnabled ? alpha + red + green + blue : red + green + blue);
        }
        if (previewText != null) {
            previewText.setBackgroundColor(newPendingColor);
            // Text is black on colors whose HSV value exceeds 0.45 and white on darker ones; e.g.
            // pure blue has value 1 and gets black text.
            previewText.setTextColor(hsv[2] > 0.45f ? Color.BLACK : Color.WHITE);
        }

        updatingText = false;
    }

    @Override
    public final void onAlphaChanged(final int alpha) {
        // Rebuilds the color from pendingColor's HSV with the new alpha, keeping hue, saturation
        // and value.
        final int rgb = pendingColor;
        final float hsv[] = new float[3];
        Color.colorToHSV(rgb, hsv);
        updateViews(Color.HSVToColor(alpha, hsv), true, true, false);
    }

    @Override
    public final void onHueChanged(final float hue) {
        final int alpha = Color.alpha(pendingColor);
        final float hsv[] = new float[3];
        Color.colorToHSV(pendingColor, hsv);
        hsv[0] = hue;
        final int newColor = Color.HSVToColor(alpha, hsv);
        // updateViews skips the saturation/value panel for this source, so the new hue is passed
        // to it separately right after.
        updateViews(newColor, true, true, false);
        
        // pass the new hue on to the saturation/value view
        colorValueView.setHue(hue);
    }

    @Override
    public final void onSaturationValueChanged(final float saturation, final float value) {     
        final int alpha = Color.alpha(pendingColor);
        final float hsv[] = new float[3];
        Color.colorToHSV(pendingColor, hsv);
        // Hue is taken from the slider rather than from pendingColor, because converting a grey or
        // black color to HSV yields hue 0 and would lose the chosen hue once saturation or value
        // reaches zero.
        hsv[0] = hueSelector.getHue(); //keep current hue
        hsv[1] = saturation;
        hsv[2] = value;
        final int newColor = Color.HSVToColor(alpha, hsv);
        updateViews(newColor, true, true, false);
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (!updatingText) {
            final String text = s.toString(); 
            try {
                // A valid entry updates everything except the field itself, leaving the typed text
                // and cursor untouched. An invalid one, e.g. five digits, paints the whole text
                // red and keeps the previous pendingColor.
                final int newColor = parseColor(text);
                updateViews(newColor, false, false, true);
                s.removeSpan(errorSpan);
            }
            catch (NumberFormatException e) {
                s.setSpan(errorSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // ignore
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // ignore
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == WidgetIds.doneButton) {
            dismissDialog();
        }
    }

    public final void dismissDialog() {
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            // Calling onDialogClosed(true) here is what commits pendingColor, since the dialog has
            // no positive button that could report a positive result.
            this.onDialogClosed(true);
            dialog.dismiss();
        }
    }
    
    @Override
    public final void reload(final SharedPreferences preferences) {
        // Reads the int stored under this preference's key, with 0 (fully transparent black) when
        // absent, and applies it through setColor, which persists it again and redraws the row.
        this.setColor(preferences.getInt(this.getKey(), 0));
    }
}
