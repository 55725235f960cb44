/*
 * A preference row that shows an integer on an inline seek bar, with a fixed-width value label on
 * the right and, when a default is declared, an underlined reset link above it. onCreateView
 * builds these extra views once and caches the row. onBindView wires the bar to this object, gives
 * it its points and reads the bar's range back. Bar movement reaches syncFromSlider through
 * onProgressChanged or onStopTrackingTouch; it asks the change listener first and then clamps,
 * stores and persists the value, or puts the bar back if the listener refuses. When the preference
 * is not persistent, the value and range survive instance-state saves through SavedState.
 */
package com.pelmetix.lib.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.AttributeHelper;
import unnamed.AttributeReader;
import unnamed.LayoutBuilder;
import unnamed.RelativeLayoutBuilder;
import unnamed.ResetClickListener;
import unnamed.ResourceHelper;
import unnamed.SavedStateCreator;
import unnamed.SharedPreferencesReceiver;
import unnamed.StringUtils;
import unnamed.PointSeekBar;
import unnamed.ValueStep;
import unnamed.DurationFormatter;
import unnamed.ViewUtils;

public class InlineSliderPreference extends Preference implements
        SeekBar.OnSeekBarChangeListener, SharedPreferencesReceiver {
    /**
     * Current value; it changes only through setValue, which persists it when shouldPersist
     * allows.
     */
    private int value;
    /**
     * Range used by setClampedValue; it is read from attributes and then overwritten on every bind
     * with the range the bar reports.
     */
    private int maxValue;
    private int minValue;
    private int step = 1;
    /**
     * Attached to the reset link, which is built only when defaultValue is non-null.
     */
    private View.OnClickListener resetListener = new ResetClickListener(this);
    /**
     * True between the start and the end of a touch drag; while it is set, onProgressChanged only
     * refreshes the label, and the value is committed when the drag stops.
     */
    private boolean tracking;
    private String prefix;
    private String suffix;
    /**
     * printf pattern built only when useMultiplier is set; for example, decimalPoints 2 gives
     * "%.2f".
     */
    private String format;
    private float displayMultiplier = 1;
    private boolean useMultiplier;
    private boolean forcePlus;
    /**
     * Null when no usable default was declared; it decides whether the reset link exists and how
     * the value label is aligned.
     */
    private Integer defaultValue;
    /**
     * Row built by onCreateView, reused for as long as it is not attached to a parent.
     */
    private View cachedView;

    static
    {
        // Registers fallback text for the "reset" key that labels the reset link.
        ResourceHelper.putDefaultString("reset", "Reset");
    }

    /**
     * Exposes the private default to outside code, for example to code that restores it.
     */
    public static Integer getDefaultValue(InlineSliderPreference preference) {
        return preference.defaultValue;
    }

    /**
     * Clamps to the current range and, if the value changes, persists it and calls notifyChanged
     * so the row rebinds.
     */
    public static void applyValue(InlineSliderPreference preference, int value) {
        preference.setClampedValue(value, true);
    }

    /**
     * Lets outside code run the protected callChangeListener; it returns false when the listener
     * refuses the value.
     */
    public static boolean notifyChangeListener(InlineSliderPreference preference, Object newValue) {
        return preference.callChangeListener(newValue);
    }

    /**
     * Without attributes the range stays 0..0 and the step 1; prefix and suffix become empty
     * strings so formatValue can concatenate them.
     */
    public InlineSliderPreference(Context context)
    {
        super(context);
        prefix = StringUtils.nullToEmpty(prefix);
        suffix = StringUtils.nullToEmpty(suffix);
    }

    public InlineSliderPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The same attributes as SliderPreference.
        if (attrs != null) {
            AttributeReader reader = AttributeHelper.createReader(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib");
            minValue = reader.getInt("minValue", minValue);
            maxValue = reader.getInt("maxValue", maxValue);
            step = reader.getInt("step", step);
            prefix = reader.getString("prefix");
            suffix = reader.getString("suffix");
            forcePlus = reader.getBoolean("forcePlus");
            displayMultiplier = reader.getFloat("displayMultiplier", 1);
            // The multiplier counts as used only when it differs from 1 by more than 1e-5, so a
            // value of 1 keeps plain integer display.
            useMultiplier = Math.abs(displayMultiplier - 1) > 1e-5;
            if (useMultiplier) {
                // With decimalPoints absent this gives "%.0f", so multiplied values are rounded to
                // whole numbers.
                format = "%." + reader.getInt("decimalPoints", 0) + "f";
            }
        }
        prefix = StringUtils.nullToEmpty(prefix);
        suffix = StringUtils.nullToEmpty(suffix);
    }

    /**
     * Puts newView at oldView's child index and reuses oldView's layout params, so the new view
     * takes the same place; nothing changes if oldView is not a direct child.
     */
    private static void replaceView(ViewGroup layout, View oldView, View newView) {
        int childCount = layout.getChildCount();
        for(int i = 0; i < childCount; ++i) {
            if (layout.getChildAt(i) == oldView) {
                ViewGroup.LayoutParams lp = oldView.getLayoutParams();
                layout.removeViewAt(i);
                layout.addView(newView, i, lp);
                break;
            }
        }
    }

    /**
     * Handles two row shapes. In the classic shape the summary's parent is already a
     * RelativeLayout, so the new views go straight into it, anchored to the title. Otherwise a
     * fresh RelativeLayout is filled and then takes the summary view's place. The relative rules
     * refer to sibling ids: text2 for the value label, toggle for the reset link and progress for
     * the bar.
     */
    @Override
    protected final View onCreateView(ViewGroup parent) {
        if (cachedView != null && cachedView.getParent() == null) {
            return cachedView;
        }

        View baseView = super.onCreateView(parent);
        TextView titleLabel = (TextView)baseView.findViewById(android.R.id.title);
        View oldSummaryView = baseView.findViewById(android.R.id.summary);
        ViewGroup baseParent = (ViewGroup)oldSummaryView.getParent();
        Context context = parent.getContext();

        boolean classicLayout = baseParent instanceof RelativeLayout;
        RelativeLayout modernLayout;

        if (classicLayout) {
            modernLayout = (RelativeLayout)baseParent;
        }
        else {
            modernLayout = new RelativeLayout(context);
        }

        // One width is shared by the value label and the reset link, so the two stack as a column
        // of equal width.
        int textWidth = ViewUtils.getLargeTextSize();

        TextView valueLabel = new TextView(context);
        valueLabel.setId(android.R.id.text2);
        ViewUtils.copyTextStyle(titleLabel, valueLabel);
        valueLabel.setDuplicateParentStateEnabled(true);
        // Placeholder text; onBindView replaces it with the formatted value.
        valueLabel.setText("100%");
        valueLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        valueLabel.setMinWidth(textWidth);
        valueLabel.setMaxWidth(textWidth);
        valueLabel.setMaxLines(1);
        RelativeLayoutBuilder textRule = LayoutBuilder.relative(textWidth, LayoutBuilder.WRAP_CONTENT);

        // In the fresh layout the label sits at the bottom under the reset link when there is one,
        // and is centred vertically when there is none.
        if (!classicLayout) {
            if (defaultValue != null) {
                textRule.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            else {
                textRule.addRule(RelativeLayout.CENTER_VERTICAL);
            }
        }
        else {
            // In the classic layout the label's bottom follows the bar; without a reset link its
            // top follows the bar as well, so it spans the bar's height.
            textRule.addRuleWithAnchor(RelativeLayout.ALIGN_BOTTOM, android.R.id.progress);

            if (defaultValue == null) {
                textRule.addRuleWithAnchor(RelativeLayout.ALIGN_TOP, android.R.id.progress);
            }
        }

        textRule.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        modernLayout.addView(valueLabel, textRule.getParams());

        if (defaultValue != null) {
            TextView resetButton = new TextView(context);
            resetButton.setId(android.R.id.toggle);
            resetButton.setDuplicateParentStateEnabled(true);

            // The "reset" string is lower-cased and fully underlined so it reads as a link; the
            // fallback "Reset" becomes "reset".
            String resetStringKey = ResourceHelper.getStringByKey("reset").toLowerCase();
            SpannableString ss = new SpannableString(resetStringKey);
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            resetButton.setText(ss);

            resetButton.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            resetButton.setTextSize(12);
            resetButton.setOnClickListener(resetListener);

            resetButton.setSingleLine();
            resetButton.setMinHeight(ViewUtils.dpToPx(24));
            RelativeLayoutBuilder resetRule = LayoutBuilder.relative(textWidth, LayoutBuilder.FILL_PARENT);

            if (!classicLayout) {
               // In the fresh layout the link wraps its height and the label is placed below it.
               // The cast holds because the label was just added to a RelativeLayout.
               RelativeLayout.LayoutParams prevParams = (RelativeLayout.LayoutParams) valueLabel.getLayoutParams();
                prevParams.addRule(RelativeLayout.BELOW, android.R.id.toggle);
                valueLabel.setLayoutParams(prevParams);
                resetRule.setHeight(LayoutBuilder.WRAP_CONTENT);
            }
            else {
                // In the classic layout the link fills the height above the label.
                resetRule.addRuleWithAnchor(RelativeLayout.ABOVE, android.R.id.text2);
            }

            // The link's left edge follows the label's, and both reach the right edge.
            resetRule.addRuleWithAnchor(RelativeLayout.ALIGN_LEFT, android.R.id.text2);
            resetRule.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            modernLayout.addView(resetButton, resetRule.getParams());
        }

        // The bar takes the space left of the value label: at the bottom-left in the fresh layout,
        // and under the title, aligned with it, in the classic layout.
        PointSeekBar seekBar = new PointSeekBar(context);
        seekBar.setId(android.R.id.progress);
        RelativeLayoutBuilder barRule = LayoutBuilder.relative(LayoutBuilder.WRAP_CONTENT, LayoutBuilder.WRAP_CONTENT);
        if (!classicLayout) {
            barRule.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            barRule.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        else {
            barRule.addRuleWithAnchor(RelativeLayout.BELOW, android.R.id.title);
            barRule.addRuleWithAnchor(RelativeLayout.ALIGN_LEFT, android.R.id.title);
        }
        barRule.addRuleWithAnchor(RelativeLayout.LEFT_OF, android.R.id.text2);
        barRule.setMargins(0, 4, 4, 4);
        modernLayout.addView(seekBar, barRule.getParams());

        // The new relative layout takes the summary's place in the row
        if (!classicLayout) {
            replaceView(baseParent, oldSummaryView, modernLayout);
        }

        // The whole base row is cached, not the inner layout, because the base row is what the
        // list shows.
        cachedView = baseView;
        return baseView;
    }

    /**
     * Each bind registers this object as the bar's listener, applies the points and sets the bar
     * to value; the range is then read back so clamping uses the bar's own limits. The label is
     * stored as the bar's tag so onProgressChanged can reach it without a lookup.
     */
    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);
        PointSeekBar seekBar = (PointSeekBar)view.findViewById(android.R.id.progress);
        seekBar.setOnSeekBarChangeListener(this);
        configureSeekBar(seekBar);

        seekBar.setValue(value);
        minValue = seekBar.getMinValue();
        maxValue = seekBar.getMaxValue();

        seekBar.setEnabled(isEnabled());
        TextView textView = (TextView)view.findViewById(android.R.id.text2);
        seekBar.setTag(textView);
        textView.setText(formatValue(value));
    }

    /**
     * Subclasses may override this to supply other points; the default is one segment from
     * minValue, moving by step, up to maxValue.
     */
    protected void configureSeekBar(PointSeekBar seekBar) {
        seekBar.setPoints(new ValueStep[] {
                new ValueStep(minValue, step),
                new ValueStep(maxValue, 0),
        });
    }

    /**
     * For example, with prefix "x", multiplier 0.5, format "%.1f" and value 3 the result is
     * "x1.5". String.format here uses the default locale, so the decimal separator may be a comma.
     * The suffix is appended last.
     */
    protected String formatValue(int value) {
        String text;

        if (useMultiplier) {
            float formattedValue = value * displayMultiplier;
            text = prefix + String.format(format, formattedValue);
        }
        else {
            text = prefix + Integer.toString(value);
        }

        // The plus sign goes in front of the prefix, for example "+x1.5"; zero also gets it,
        // giving "+0", and negative numbers keep their own minus sign.
        if (forcePlus && value >= 0) {
            text = "+" + text;
        }

        return text + suffix;
    }

    /**
     * The summary view is replaced by the slider layout, so no summary text is returned.
     */
    @Override
    public final CharSequence getSummary() {
        return null;
    }

    @Override
    protected final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the persisted int is read with the current field as fallback; otherwise
        // the default from onGetDefaultValue, which is 0 when none was declared, is used
        // unclamped.
        int value = restorePersistedValue ? getPersistedInt(this.value) : (Integer)defaultValue;
        // setValue skips equal values, so a default equal to the current field, 0 at first, is not
        // persisted here.
        setValue(value, false);
    }

    /**
     * A string default is parsed by DurationFormatter.parseDuration and an integer-typed default
     * is taken as is; any other type leaves defaultValue null and returns 0. The field records
     * whether a default was declared, and view building relies on it.
     */
    @Override
    protected final Object onGetDefaultValue(TypedArray a, int index) {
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

    /**
     * Does nothing for an unchanged value. updateView false is used when the bar already shows the
     * new value, so no rebind is needed.
     */
    private void setValue(int newValue, boolean updateView) {
        if (newValue != value) {
            value = newValue;
            if (shouldPersist()) {
                persistInt(newValue);
            }

            if (updateView) {
                notifyChanged();
            }
        }
    }

    /**
     * For example, with the range 0..10, 15 becomes 10 and -3 becomes 0. If minValue exceeds
     * maxValue, the max check runs last and wins.
     */
    private void setClampedValue(int newValue, boolean updateView) {
        if (newValue < minValue) {
            newValue = minValue;
        }
        if (newValue > maxValue) {
            newValue = maxValue;
        }

        setValue(newValue, updateView);
    }

    /**
     * Commits without calling notifyChanged, because the bar already shows the proposed value; if
     * the listener refuses, the bar is set back to the stored value.
     */
    private void syncFromSlider(PointSeekBar seekBar) {
        int proposedValue = seekBar.getValue();

        if (proposedValue != value) {
            if (callChangeListener(proposedValue)) {
                setClampedValue(proposedValue, false);
            }
            else {
                seekBar.setValue(value);
            }
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows every progress change, including changes made in code, so it always
        // matches the bar.
        final TextView labelView = (TextView)seekBar.getTag();
        if (labelView != null) {
            labelView.setText(formatValue(progress));
        }

        // Only changes made by the user outside a touch drag commit at once; a drag commits in
        // onStopTrackingTouch.
        if (fromUser && !tracking) {
            syncFromSlider((PointSeekBar)seekBar);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;

        // On release the value is committed only if the bar ended somewhere other than the stored
        // value.
        if (((PointSeekBar)seekBar).getValue() != value) {
            syncFromSlider((PointSeekBar)seekBar);
        }
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        // For a non-persistent preference the value and both range ends are saved, because nothing
        // else would keep them.
        final SavedState myState = new SavedState(superState);
        myState.value = value;
        myState.maxValue = maxValue;
        myState.minValue = minValue;
        return myState;
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        // The class is compared exactly, so any other state type is handed to the superclass
        // unchanged.
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        value = myState.value;
        maxValue = myState.maxValue;
        minValue = myState.minValue;
        // Rebinds the row so the bar and the label show the restored value.
        notifyChanged();
    }

    /**
     * The parcel constructor must read value, maxValue and minValue in the same order that
     * writeToParcel writes them.
     */
    public static class SavedState extends BaseSavedState {
        int value;
        int maxValue;
        int minValue;

        public SavedState(Parcel source) {
            super(source);
            value = source.readInt();
            maxValue = source.readInt();
            minValue = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
            dest.writeInt(maxValue);
            dest.writeInt(minValue);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    }

    /**
     * Reads the stored int under this preference's key (0 when missing), clamps it to the current
     * range and refreshes the row if it changed.
     */
    @Override
    public final void onPreferencesLoaded(SharedPreferences preferences) {
        int value = preferences.getInt(getKey(), 0);
        setClampedValue(value, true);
    }
}
