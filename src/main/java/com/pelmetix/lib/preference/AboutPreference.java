/*
 * Shows an about dialog when the preference is tapped. The message is a string looked up under the
 * key "app_name_full", with the app's own label passed as the third argument. An OK button simply
 * closes the dialog, and a rate button hands its click to RateAppClickListener, which is bound to
 * the hosting activity. The activity is taken from a helper built on the preference manager.
 */
package com.pelmetix.lib.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import unnamed.PreferenceManagerHelper;
import unnamed.ResourceHelper;

public class AboutPreference extends Preference {

    static {
        // Registers the fallback text for the rate button label
        ResourceHelper.putDefaultString("rate_app", "Rate app");
    }

    public AboutPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        // A fresh helper is made on every click, and the activity it returns serves both as the
        // dialog's context and as the rate listener's target.
        final PreferenceManagerHelper helper = new PreferenceManagerHelper(getPreferenceManager());
        final CharSequence title = getTitle();
        final Activity activity = helper.getActivity();
        final AlertDialog.Builder bld = new AlertDialog.Builder(activity);
        final String rateApp = ResourceHelper.getStringByKey("rate_app");
        bld.setMessage(ResourceHelper.getString(activity, "app_name_full", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString()))
                .setNeutralButton(android.R.string.ok, null)
                .setPositiveButton(rateApp, new RateAppClickListener(activity));

        // A preference without a title gives a dialog with no header instead of an empty one.
        if (title != null) {
            bld.setTitle(title);
        }
        bld.create().show();
    }
}
