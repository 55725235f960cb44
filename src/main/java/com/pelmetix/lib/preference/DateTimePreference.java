/*
 * Keeps one moment in timeMillis and fills the date and time pickers from it whenever the dialog
 * binds. On a positive close it rebuilds the moment from the pickers, cut to whole minutes, and
 * offers it to the change listener. If accepted, it stores and persists the value and refreshes
 * the summary. showDialog and onDialogClosed wrap each dialog in a pair of notifyPreferenceChanged
 * calls, true then false, through a helper kept between the two. The summary text is built from a
 * template captured the first time it is needed.
 */
package com.pelmetix.lib.preference;

import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.pelmetix.lib.controls.DateTimeView;

import java.util.Calendar;
import java.util.Date;

import unnamed.StringUtils;

import unnamed.AttributeHelper;
import unnamed.LayoutBuilder;
import unnamed.PreferenceManagerHelper;

/**
 * Dialog preference that stores a moment as a long of epoch milliseconds; the mode attribute picks
 * date only (1), time only (2) or both.
 */
public class DateTimePreference extends DialogPreference {

    private int displayMode;
    private TimePicker timePicker;
    private DatePicker datePicker;
    /**
     * Holds the construction time until onSetInitialValue replaces it with a persisted or default
     * value.
     */
    private long timeMillis = System.currentTimeMillis();

    /**
     * Captured once, because updateSummary overwrites the summary. Without this, a second call
     * would see the formatted text, which has no %s and is not empty, and would leave it stale.
     */
    private CharSequence summaryTemplate;
    private PreferenceManagerHelper dialogHelper;

    public DateTimePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads mode from the library namespace, with 0 when it is absent. Any value other than
        // DateTimeMode.DATE or TIME shows both pickers and formats both date and time.
        displayMode = AttributeHelper.createReader(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib").getInt("mode", 0);
    }

    public DateTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayMode = AttributeHelper.createReader(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib").getInt("mode", 0);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        // The super call runs first because the framework loads the initial value there, so the
        // summary already shows the stored moment.
        updateSummary();
    }

    @Override
    protected View onCreateDialogView() {
        final Context ctx = getContext();
        DateTimeView res = new DateTimeView(ctx);
        res.setLayoutParams(LayoutBuilder.frame(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).getParams());
        res.setPadding(10, 5, 10, 5);
        // Both pickers are always created and kept in fields, because the bind and close callbacks
        // read them even when one is hidden.
        this.timePicker = res.timePicker;
        this.datePicker = res.datePicker;
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        // A hidden picker still supplies its fields on close. For example, in DATE mode with a
        // stored time of 14:30, picking a new day saves that day at 14:30:00.
        if (displayMode == DateTimeMode.DATE) {
            timePicker.setVisibility(View.GONE);
        } else if (displayMode == DateTimeMode.TIME) {
            datePicker.setVisibility(View.GONE);
        }
        return res;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Uses the default time zone and locale, the same as onDialogClosed, so values round-trip.
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);

        // Calendar and DatePicker both count months from zero, so the month passes through
        // unchanged.
        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        // Reapplied on every bind, so a change to the system 24-hour setting takes effect at the
        // next opening.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            // A persisted long wins. Otherwise a Long default is used, and any other default falls
            // back to the current time.
            final Long defTime = (defaultValue == null || !(defaultValue instanceof Long)) ? System.currentTimeMillis() : (Long) defaultValue;
            timeMillis = getPersistedLong(defTime);
        } else if (defaultValue != null && defaultValue instanceof Long) {
            timeMillis = (Long) defaultValue;
        } else {
            // Neither a restore nor a Long default, so timeMillis keeps its construction time.
            super.onSetInitialValue(restorePersistedValue, defaultValue);
        }
    }

    @Override
    protected void showDialog(Bundle state) {
        // Stored so that onDialogClosed sends the matching false notification through the same
        // helper.
        this.dialogHelper = PreferenceManagerHelper.getInstance(getPreferenceManager());
        dialogHelper.notifyPreferenceChanged(this, true);
        super.showDialog(state);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Every field from year down to millisecond is set, so the result depends only on the
            // pickers. A choice of 09:05 becomes exactly 09:05:00.000.
            final Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, datePicker.getYear());
            cal.set(Calendar.MONTH, datePicker.getMonth());
            cal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
            cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            final long selected = cal.getTimeInMillis();
            // If the listener vetoes, timeMillis, storage and the summary all stay unchanged.
            if (callChangeListener(selected)) {
                timeMillis = selected;
                if (shouldPersist()) {
                    persistLong(timeMillis);
                }
                updateSummary();
            }
        } else {
            // A cancelled dialog discards the picker state, and the next opening seeds the pickers
            // from timeMillis again.
            super.onDialogClosed(positiveResult);
        }
        // Runs on both the positive and the negative path.
        dialogHelper.notifyPreferenceChanged(this, false);
    }

    private String formatValue() {
        final java.text.DateFormat df;
        if (displayMode == DateTimeMode.DATE) {
            df = DateFormat.getLongDateFormat(getContext());
        } else if (displayMode == DateTimeMode.TIME) {
            df = DateFormat.getTimeFormat(getContext());
        } else {
            // The combined mode uses DateUtils with both show flags instead of a single java.text
            // pattern.
            return DateUtils.formatDateTime(getContext(), timeMillis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
        }
        return df.format(new Date(timeMillis));
    }

    private void updateSummary() {
        if (summaryTemplate == null) {
            summaryTemplate = getSummary();
            if (summaryTemplate == null) {
                summaryTemplate = "";
            }
        }

        String value = summaryTemplate.toString();

        // A template with %s gets the value inserted; an empty one is replaced by the value
        if (value.contains("%s")) {
            value = String.format(value, formatValue());
        } else if (!StringUtils.isEmpty(value)) {
            // A non-empty template without %s stays as the summary, so the value is never shown in
            // it. For example, "Alarm at %s" becomes "Alarm at " followed by the formatted time.
            return;
        } else {
            value = formatValue();
        }
        setSummary(value);
    }
}
