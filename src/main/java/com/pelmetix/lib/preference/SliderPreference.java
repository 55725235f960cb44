/*
 * A dialog preference holding an integer. The row shows prefix, formatted value and suffix, and
 * the dialog offers a text field and a seek bar kept in step, with a reset button when a default
 * exists. Edits in the dialog go only into pendingValue; a positive close that the change listener
 * accepts commits it through setValue, which persists it and refreshes the row. Typed text is
 * parsed, clamped and shown in red when it is out of range or cannot be parsed; slider moves
 * rewrite the text under the updatingText guard so the two do not feed back into each other.
 * PreferenceManagerHelper is notified when the dialog opens and when it closes.
 */
package com.pelmetix.lib.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import unnamed.AttributeHelper;
import unnamed.AttributeReader;
import unnamed.DurationFormatter;
import unnamed.ExFactory;
import unnamed.HideKeyboardTask;
import unnamed.LayoutBuilder;
import unnamed.LinearLayoutBuilder;
import unnamed.PointSeekBar;
import unnamed.PreferenceManagerHelper;
import unnamed.ResourceHelper;
import unnamed.SharedPreferencesReceiver;
import unnamed.ValueHolder;
import unnamed.ValueStep;
import unnamed.ViewUtils;

public class SliderPreference extends DialogPreference implements TextWatcher, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SharedPreferencesReceiver {
    /**
     * Range and step default to 0..20 in steps of 1 unless attributes override them; they are
     * package-visible rather than private.
     */
    int minValue = 0;
    int maxValue = 20;
    int step = 1;
    int value;
    private String prefix;
    private String suffix;
    private String decimalFormat;

    /**
     * Read only when useMultiplier is set; the shown value is the stored value times this number.
     */
    private float displayMultiplier;

    private EditText valueEditor;
    private PointSeekBar slider;

    private TextView labelLeft;
    private TextView labelCenter;
    private TextView labelRight;

    private TextView dialogPrefixView;
    private TextView dialogSuffixView;

    private Integer defaultValue;
    private boolean hideReset;

    private ColorStateList defaultTextColors;
    private boolean useMultiplier;

    /**
     * True while onProgressChanged writes the editor, so onTextChanged does not parse its own
     * output again.
     */
    private boolean updatingText;
    /**
     * Set while the editor shows red; defaultTextColors holds the colours to put back.
     */
    private boolean invalidColored;

    private PreferenceManagerHelper dialogTracker;

    private boolean forcePlus;
    /**
     * One holder is reused for every keystroke's validation.
     */
    private ValueHolder validationResult = new ValueHolder();

    private View cachedView;
    /**
     * The value being edited in the dialog; it is copied from value when the dialog opens and
     * committed only on a positive close.
     */
    private int pendingValue;

    static
    {
        ResourceHelper.putDefaultString("reset", "Reset");
    }

    /**
     * Returns null until the dialog view has been created.
     */
    public static EditText getEditText(SliderPreference preference) {
        return preference.valueEditor;
    }

    public SliderPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SliderPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * A string default is parsed as a duration and an integer default is taken as is; any other
     * value leaves defaultValue null, which hides the reset button, and returns 0.
     */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        TypedValue v = new TypedValue();
        defaultValue = null;

        if (a.getValue(index, v) && v.type != TypedValue.TYPE_NULL) {
            if (v.type == TypedValue.TYPE_STRING && v.string != null) {
                defaultValue = DurationFormatter.parseDuration(v.string.toString());
            }
            else if (v.type >= TypedValue.TYPE_FIRST_INT && v.type <= TypedValue.TYPE_LAST_INT) {
                defaultValue = v.data;
            }
        }

        return defaultValue == null ? 0 : defaultValue.intValue();
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
    {
        Object resolvedDefaultValue;

        // A missing default becomes 0; the value is set directly, without persisting or notifying.
        if (defaultValue == null) {
            resolvedDefaultValue = 0;
        }
        else {
            resolvedDefaultValue = defaultValue;
        }

        if (restoreValue) {
            value = getPersistedInt((Integer)resolvedDefaultValue);
        }
        else {
            value = (Integer)resolvedDefaultValue;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Constructors always pass their attribute set; with null the built-in range is kept and
        // no multiplier is used.
        if (attrs != null)
        {
            AttributeReader reader = AttributeHelper.createReader(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib");
            minValue = reader.getInt("minValue", minValue);
            maxValue = reader.getInt("maxValue", maxValue);
            step = reader.getInt("step", step);

            prefix = reader.getString("prefix");
            suffix = reader.getString("suffix");
            hideReset = reader.getBoolean("hideReset");
            forcePlus = reader.getBoolean("forcePlus");

            float multiplier = reader.getFloat("displayMultiplier", 1);
            int decimalPoints = reader.getInt("decimalPoints", 0);

            displayMultiplier = multiplier;

            // A multiplier within 1e-5 of 1 counts as unused, so values show as plain integers.
            useMultiplier = Math.abs(multiplier - 1) > 1e-5;
            if (useMultiplier)
            {
                decimalFormat = "%." + decimalPoints + "f";
            }

            // Does nothing until onCreateView has created the labels.
            updateLabels();
        }
    }

    /**
     * Always persists and notifies, even when the value is unchanged, and keeps pendingValue equal
     * to it.
     */
    private void setValue(int value)
    {
        this.value = value;
        pendingValue = value;
        if (shouldPersist())
        {
            persistInt(value);
        }

        notifyChanged();
    }

    @Override
    protected View onCreateView(ViewGroup parent)
    {
        if (cachedView != null && cachedView.getParent() == null) {
            return cachedView;
        }

        // Replaces the contents of the base row's widget_frame with three labels, prefix, value
        // and suffix, and makes the frame visible.
        View view = super.onCreateView(parent);

        ViewGroup layout = (ViewGroup)view.findViewById(android.R.id.widget_frame);

        Context context = this.getContext();

        LinearLayout valuesLayout = new LinearLayout(context);
        valuesLayout.setOrientation(LinearLayout.HORIZONTAL);
        valuesLayout.setGravity(Gravity.CENTER);
        valuesLayout.setLayoutParams(LayoutBuilder.linearMatchParent().getParams());
        valuesLayout.setPadding(5, 5, 5, 5);
        valuesLayout.setMinimumWidth(64);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        labelLeft = new TextView(context);
        labelLeft.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        labelCenter = new TextView(context);
        labelCenter.setTextAppearance(context, android.R.style.TextAppearance_Medium);

        labelRight = new TextView(context);
        labelRight.setTextAppearance(context, android.R.style.TextAppearance_Medium);

        valuesLayout.addView(labelLeft, params);
        valuesLayout.addView(labelCenter, params);
        valuesLayout.addView(labelRight, params);

        layout.removeAllViews();
        layout.addView(valuesLayout);
        updateLabels();
        layout.setVisibility(View.VISIBLE);

        cachedView = view;
        return view;
    }

    /**
     * Builds new views each time the dialog view is created: a row with the reset button, a
     * stretching spacer, the prefix, the editor and the suffix, with the slider underneath.
     */
    @Override
    protected View onCreateDialogView()
    {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(LayoutBuilder.linear(
                LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).getParams());
        layout.setPadding(10, 5, 10, 5);

        LinearLayout valuesLayout = new LinearLayout(context);
        valuesLayout.setOrientation(LinearLayout.HORIZONTAL);
        valuesLayout.setGravity(Gravity.CENTER_VERTICAL);
        valuesLayout.setPadding(0, 0, 0, 5);

        Button resetButton = new Button(context);

        int resetButtonPadding = ViewUtils.dpToPx(12);
        resetButton.setPadding(resetButtonPadding, resetButton.getPaddingTop(), resetButtonPadding, resetButton.getPaddingBottom());
        resetButton.setText(ResourceHelper.getStringByKey("reset"));
        resetButton.setOnClickListener(this);

        // The reset button is hidden when the hideReset attribute is set or no default was
        // declared.
        if (hideReset || defaultValue == null) {
            resetButton.setVisibility(View.GONE);
        }

        dialogPrefixView = new TextView(context);
        dialogPrefixView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        valueEditor = new EditText(context);

        ViewUtils.applyMediumTextStyle(context, valueEditor);
        valueEditor.addTextChangedListener(this);
        valueEditor.setMinimumWidth(64);
        // A signed keyboard is requested only when the range allows negatives. A raw input type
        // only hints at the keyboard, so onTextChanged still has to validate the text.
        int inputType = minValue < 0 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED : InputType.TYPE_CLASS_NUMBER;

        valueEditor.setRawInputType(inputType);

        dialogSuffixView = new TextView(context);
        dialogSuffixView.setTextAppearance(context, android.R.style.TextAppearance_Medium);

        valuesLayout.addView(resetButton, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The empty ImageView with weight 1 takes up the free space, pushing the value fields to
        // the right.
        valuesLayout.addView(new ImageView(context),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        valuesLayout.addView(dialogPrefixView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        valuesLayout.addView(valueEditor, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        valuesLayout.addView(dialogSuffixView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayoutBuilder linear = LayoutBuilder.linear(
                LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT);

        layout.addView(valuesLayout, linear.getParams());

        slider = new PointSeekBar(context);
        slider.setOnSeekBarChangeListener(this);
        linear.setMargins(0, 10, 0, 10);
        layout.addView(slider, linear.getParams());

        return layout;
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        updateLabels();
    }

    protected void configureSlider(PointSeekBar slider)
    {
        slider.setPoints(new ValueStep[] {
                new ValueStep(minValue, step),
                new ValueStep(maxValue, 0),
        });
    }

    /**
     * The points are applied before the value is set, so the slider can place it within its range.
     */
    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        configureSlider(slider);

        // Skipped if the dialog views were never created.
        if (dialogPrefixView != null) {
            dialogPrefixView.setText(prefix);
            dialogSuffixView.setText(suffix);
            // Setting the text runs onTextChanged, which validates it, moves the slider and
            // refreshes pendingValue.
            valueEditor.setText(formatCurrentValue(true));
            slider.setValue(value);
        }
    }

    /**
     * For example, with the range 0..20, 25 becomes 20 and -1 becomes 0.
     */
    final int clampValue(int value)
    {
        if (value < minValue) return minValue;
        if (value > maxValue) return maxValue;
        return value;
    }

    private String formatCurrentValue(boolean forDialog) {
        return formatValue(value, forDialog);
    }

    /**
     * Formats with a null locale, so no localization applies and the decimal separator is a
     * period. For example, with multiplier 0.1, "%.1f" and value 25 the result is "2.5", or "+2.5"
     * with forcePlus. Prefix and suffix are left out because separate views show them.
     */
    protected String formatValue(int value, boolean forDialog) {
        String text;
        if (useMultiplier)
        {
            float formattedValue = value * displayMultiplier;
            text = String.format((Locale) null, decimalFormat, formattedValue);
        }
        else
        {
            text = Integer.toString(value);
        }

        if (forcePlus && value >= 0) {
            text = "+" + text;
        }

        return text;
    }

    /**
     * Fills the row labels once onCreateView has built them.
     */
    private void updateLabels()
    {
        if (labelLeft != null)
        {
            labelLeft.setText(prefix);
            labelRight.setText(suffix);
            labelCenter.setText(formatCurrentValue(false));
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // The keyboard task is posted so that it runs later rather than during builder setup.
        ExFactory.post(new HideKeyboardTask(this));
    }

    @Override
    protected void showDialog(Bundle state) {
        // The tracker is told the dialog is open before it shows; onDialogClosed reports the close
        // to the same tracker.
        dialogTracker = PreferenceManagerHelper.getInstance(getPreferenceManager());
        dialogTracker.notifyPreferenceChanged(this, true);
        // Starts each edit from the stored value, so text left over from a cancelled edit does not
        // carry over.
        pendingValue = value;
        super.showDialog(state);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        // Only an accepted positive close commits; a refused value leaves value and storage
        // unchanged.
        if (positiveResult) {
            if (callChangeListener(pendingValue)) {
                setValue(pendingValue);
            }
        }
        else {
            super.onDialogClosed(positiveResult);
        }

        dialogTracker.notifyPreferenceChanged(this, false);
    }

    /**
     * Handles the reset button: the slider and the text are set to the default, and the text
     * change then updates pendingValue. Nothing is committed until the dialog closes with a
     * positive result.
     */
    @Override
    public void onClick(View v) {
        if (defaultValue != null) {
            slider.setValue(defaultValue);
            valueEditor.setText(formatValue(defaultValue, true));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves rewrite the text; the slider.setValue calls from onTextChanged report
        // fromUser false, so no loop arises.
        if (fromUser)
        {
            pendingValue = progress;
            updatingText = true;
            valueEditor.setText(formatValue(progress, true));
            updatingText = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Tries the text as written, then with commas changed to periods; for example, "1,5" fails
     * first and then parses as 1.5. If both attempts fail it throws NumberFormatException naming
     * the comma-replaced text.
     */
    private static float parseFloatLocalized(String s)
    {
        float value;
        try {
            value = Float.parseFloat(s);
        }
        catch (NumberFormatException ignored) {
            try {
                s = s.replace(',', '.');
                value = Float.parseFloat(s);
            } catch (Exception ignored2) {
                throw new NumberFormatException(s + " cannot be converted to float");
            }
        }
        return value;
    }

    /**
     * On success result.value holds the clamped value, and flag is set when clamping changed it.
     * For example, with multiplier 0.1 and range 0..20, "+2.5" becomes 2.5, then round(2.5 / 0.1)
     * = 25, which clamps to 20, so flag is true. When parsing fails, result.value is left as it
     * was and flag stays true.
     */
    protected void validateInput(String text, ValueHolder result) {
        int newValue;
        boolean invalid = true;

        try
        {
            text = text.trim();

            if (text.startsWith("+")) {
                text = text.substring(1);
            }

            if (useMultiplier)
            {
                float valueFloat = parseFloatLocalized(text);
                newValue = Math.round(valueFloat / displayMultiplier);
            }
            else
            {
                newValue = Integer.parseInt(text);
            }

            result.value = clampValue(newValue);
            invalid = newValue != result.value;
        }
        catch(Exception ex)
        {
        }
        result.flag = invalid;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!updatingText && s != null)
        {
            // The holder is reset first, so a null value afterwards means the text could not be
            // parsed.
            validationResult.flag = true;
            validationResult.value = null;
            validateInput(s.toString(), validationResult);

            if (validationResult.value != null)
            {
                // An out-of-range entry still moves the slider to its clamped position, even
                // though the text turns red.
                slider.setValue(validationResult.value);
            }

            if (validationResult.flag)
            {
                if (!invalidColored)
                {
                    // The normal colours are saved only when the text first turns red, so later
                    // invalid keystrokes don't overwrite them with red.
                    defaultTextColors = valueEditor.getTextColors();
                }
                valueEditor.setTextColor(Color.RED);
                invalidColored = true;
            }
            else
            {
                // Only text that is valid and in range becomes the pending value.
                pendingValue = validationResult.value == null ? 0: validationResult.value;
                if (invalidColored)
                {
                    valueEditor.setTextColor(defaultTextColors);
                    invalidColored = false;
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Takes the stored int under this preference's key (0 when missing) as is, without clamping,
     * then persists it and refreshes the row.
     */
    @Override
    public final void onPreferencesLoaded(SharedPreferences preferences) {
        int value = preferences.getInt(this.getKey(), 0);
        setValue(value);
    }
}
