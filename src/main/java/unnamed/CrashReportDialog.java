/*
 * Builds the crash report dialog by hand: a vertical layout holds a scrolling message, a hidden
 * details panel with a three-to-five-line description box, and a full-width action button. That
 * action button stands in for the neutral button. onStart tags each present button with its id and
 * routes clicks through DialogButtonListener to the listener set by setOnButtonClickListener.
 * Stopping the dialog finishes the owning CrashReportActivity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tiny.lib.log.ui.CrashReportActivity;

public final class CrashReportDialog extends ExAlertDialog {
    /**
     * Host screen; it supplies localized strings and is finished in onStop.
     */
    final CrashReportActivity activity;
    LinearLayout contentLayout;
    public EditText descriptionEdit;
    public Button actionButton;
    public LinearLayout detailsLayout;
    DialogInterface.OnClickListener clickListener;
    public TextView messageView;
    private View.OnClickListener buttonClickListener;

    public CrashReportDialog(final CrashReportActivity activity, final Context context) {
        super(context, true);
        this.buttonClickListener = new DialogButtonListener(this);
        this.activity = activity;
        // The orientation 1 set below is LinearLayout.VERTICAL.
        final Context context2 = this.getContext();
        (this.contentLayout = new LinearLayout(context2)).setOrientation(1);
        this.contentLayout.setLayoutParams(LayoutBuilder.linearMatchParent().getParams());
        final ScrollView scrollView = new ScrollView(context2);
        final DisplayMetrics displayMetrics = context2.getResources().getDisplayMetrics();
        // TypedValue unit 1 is dip, so n is 6dp and n2 8dp in pixels; at density 2.0 they come to
        // 12 and 16 px.
        final int n = (int) TypedValue.applyDimension(1, 6.0f, displayMetrics);
        final int n2 = (int) TypedValue.applyDimension(1, 8.0f, displayMetrics);
        // The weighted scroll view takes the leftover height, so a long message scrolls instead of
        // pushing the details panel and button away.
        this.contentLayout.addView(scrollView, ((LinearLayoutBuilder) LayoutBuilder.linear(LayoutBuilder.MATCH_PARENT, LayoutBuilder.MATCH_PARENT).withWeight().setMargins(0, n, 0, n)).getParams());
        (this.messageView = new TextView(context2)).setTextAppearance(context2, android.R.style.TextAppearance_Medium);
        this.messageView.setPadding(n2, n, n2, n);
        scrollView.addView(this.messageView, LayoutBuilder.linear(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).getParams());
        (this.detailsLayout = new LinearLayout(context2)).setVisibility(View.GONE);
        // The details panel starts GONE, and nothing in this class makes it visible.
        this.contentLayout.addView(this.detailsLayout, LayoutBuilder.linear(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).getParams());
        this.descriptionEdit = new EditText(context2);
        this.descriptionEdit.setMaxLines(5);
        this.descriptionEdit.setMinLines(3);
        // 48 is Gravity.TOP, so the hint and the text start at the top of the box.
        this.descriptionEdit.setGravity(48);
        this.descriptionEdit.setHint(activity.localize("lib_log_crashdialog_description_hint"));
        this.detailsLayout.addView(this.descriptionEdit, ((LinearLayoutBuilder) LayoutBuilder.linear(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).setMargins(n, 0, n, 0)).getParams());
        (this.actionButton = new Button(context2)).setSingleLine();
        this.contentLayout.addView(this.actionButton, ((LinearLayoutBuilder) LayoutBuilder.linear(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).setMargins(n, 0, n, 0)).getParams());
        this.setView(this.contentLayout);
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // 19 is SOFT_INPUT_ADJUST_RESIZE (16) combined with SOFT_INPUT_STATE_ALWAYS_HIDDEN (3):
        // the window resizes around the keyboard, and the keyboard is not opened on its own.
        this.getWindow().setSoftInputMode(19);
    }

    @Override
    public final Button getButton(final int n) {
        // -3 is DialogInterface.BUTTON_NEUTRAL; the custom action button is returned in place of
        // the stock neutral one.
        if (n == -3) {
            return this.actionButton;
        }
        return super.getButton(n);
    }

    public final void setOnButtonClickListener(final DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void setButtonText(final int n, final CharSequence charSequence) {
        if (n == -3) {
            this.actionButton.setText(charSequence);
            return;
        }
        // A null listener is enough here because onStart replaces the click listener of every
        // button it finds.
        super.setButton(n, charSequence, (DialogInterface.OnClickListener) null);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // These are the negative, neutral and positive ids; any button getButton does not return
        // is skipped.
        final int[] array = {-2, -3, -1};
        for (int length = array.length, i = 0; i < length; ++i) {
            final int n = array[i];
            final Button button = this.getButton(n);
            if (button != null) {
                // The tag holds the id as a boxed Integer, which DialogButtonListener casts back.
                button.setTag(n);
                button.setOnClickListener(this.buttonClickListener);
            }
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Any stop, including a dismissal, ends the host activity as well.
        this.activity.finish();
    }


}
