/*
 * Text field that shows a stored time as dd.MM.yy HH:mm and accepts input only through a dialog
 * with date and time pickers. A click or gaining focus opens the dialog, which is built once on
 * first use and filled from the stored millis each time it opens. OK writes the picked date and
 * time back to millis and rewrites the text. Keyboard input is turned off, and any other text
 * change is overwritten with the formatted value; the updatingText flag stops the field's own
 * setText from looping.
 */
package com.pelmetix.lib.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ResourceHelper;

/**
 * <p> Represents a text field which delegates datetime input to a special datetime picker. </p>
 */

public class DateTimeEdit extends EditText implements DialogInterface.OnClickListener, View.OnClickListener {
    /**
     * The format uses the default locale and time zone with a two-digit year.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm");
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog dialog;
    /**
     * Epoch milliseconds; the initial 0 makes the first picker open at the epoch in local time.
     */
    private long millis;
    private boolean updatingText;

    public DateTimeEdit(Context context) {
        super(context);
        // Registered through super because the override below throws; this view is its own only
        // click listener.
        super.setOnClickListener(this);
    }

    public DateTimeEdit(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        super.setOnClickListener(this);
    }

    public DateTimeEdit(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        super.setOnClickListener(this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused) showPicker();
    }

    // Reject deliberate typing in
    @Override
    public boolean onCheckIsTextEditor() {
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Without an InputConnection, no input method can send text to the field.
        return null;
    }

    // Don't allow setting the text field manually
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Any change that does not come from updateText, such as an outside setText, is replaced
        // with the formatted millis. The flag matters because updateText's own setText triggers
        // this callback again.
        if (!updatingText) updateText();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Throws so that no caller can replace the internal listener that opens the picker.
        throw new RuntimeException("OnClickListener not supported");
    }

    private void updateText() {
        try {
            // The flag is cleared in finally, so an exception in setText cannot leave it set and
            // block later corrections.
            updatingText = true;
            long localMillis = millis;
            setText(dateFormat.format(new Date(localMillis)));
        } finally {
            updatingText = false;
        }
    }

    private void showPicker() {
        if (dialog == null) {
            Context context = getContext();

            DateTimeView view = new DateTimeView(context);
            datePicker = view.datePicker;
            timePicker = view.timePicker;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Button labels come from ResourceHelper with English fallbacks. Both buttons call
            // onClick(DialogInterface, int), which acts only on the positive one.
            String ok = ResourceHelper.getString(context, "ok", "OK");
            String cancel = ResourceHelper.getString(context, "cancel", "Cancel");
            builder.setPositiveButton(ok, this)
                    .setNegativeButton(cancel, this)
                    .setView(view);
            dialog = builder.create();
        }

        // Skipped while the dialog is open, so a focus change and a click arriving together do not
        // reset the pickers during editing.
        if (!dialog.isShowing()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);

            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            // The 24-hour display follows the system setting each time the dialog opens.
            timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));

            dialog.show();
        }
    }

    // OnClickListener
    @Override
    public void onClick(View v) {
        showPicker();
    }

    // DialogInterface.OnClickListener
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Calendar calendar = Calendar.getInstance();
                // Calendar.getInstance starts at the current moment and set replaces only year
                // through minute, so seconds and milliseconds keep the current time's values.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                millis = calendar.getTimeInMillis();
                updateText();
                break;
        }
    }
}
