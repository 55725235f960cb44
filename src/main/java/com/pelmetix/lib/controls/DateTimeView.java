/*
 * Vertical, horizontally centred container with a time picker above a date picker. Both pickers
 * are created in the instance initializer from the view's context, so they exist before either
 * constructor's setupLayout adds them.
 */
package com.pelmetix.lib.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class DateTimeView extends LinearLayout {
    public final TimePicker timePicker;
    public final DatePicker datePicker;

    {
        timePicker = new TimePicker(getContext());
        datePicker = new DatePicker(getContext());
    }

    public DateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    public DateTimeView(Context context) {
        super(context);
        setupLayout();
    }

    private void setupLayout() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A bottom margin of 10 raw pixels, not dp, separates the time picker from the date
        // picker.
        params.setMargins(0, 0, 0, 10);
        addView(timePicker, params);
        addView(datePicker, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
