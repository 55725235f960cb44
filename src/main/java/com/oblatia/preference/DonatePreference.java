/*
 * Shows a donation dialog built from a string-array resource. Each entry is split into a label and
 * a value, the values are listed as dialog items, and item clicks go to a separate listener.
 * Billing callbacks read the labels through a static accessor. Showing and closing the dialog tell
 * a shared helper whether this preference is active, and attaching to an activity registers the
 * billing callback.
 */
package com.oblatia.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import unnamed.BillingActivity;
import unnamed.BillingManager;
import unnamed.DonateBillingCallback;
import unnamed.DonateClickListener;
import unnamed.PreferenceManagerHelper;
import unnamed.PrefDefaults;

public class DonatePreference extends DialogPreference {
		
	private String[] labels;
	private String[] values;
	
	private BillingActivity billingCallback = new DonateBillingCallback(this);

	// accessor used by the billing callbacks
	public static String[] labelsOf(DonatePreference preference) {
		return preference.labels;
	}

	public DonatePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each entry splits at its first '|': "a|b" gives label "a" and value "b", and "a|b|c"
		// gives label "a" and value "b|c".
		String[] array = getContext().getResources().getStringArray(PrefDefaults.DONATE_OPTIONS);
		values = new String[array.length];
		labels = new String[array.length];
		for (int i=0;i<array.length;i++) {
			String line = array[i].toString();
			int d = line.indexOf('|');
			if (d < 0) {
				// An entry without a separator throws, so a malformed resource fails as soon as
				// the preference is inflated.
				throw new RuntimeException("WTF!");
			}
			labels[i] = line.substring(0, d);
			values[i] = line.substring(d+1);
		}
	}
	
	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
		PreferenceManagerHelper.getInstance(getPreferenceManager())
			.notifyPreferenceChanged(this, true);		
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		PreferenceManagerHelper.getInstance(getPreferenceManager())
			.notifyPreferenceChanged(this, false);		
	}
	
	@Override
	protected void onAttachedToActivity() {
		super.onAttachedToActivity();
		BillingManager.registerActivity(billingCallback);
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		
		// The list shows the value halves rather than the labels. With the positive button
		// removed, cancel is the only button, and it reports back to this preference as the
		// dialog's click listener.
		builder.setItems(values, new DonateClickListener(this));
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(android.R.string.cancel, this);
	}

}
