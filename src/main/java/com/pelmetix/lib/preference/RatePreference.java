package com.pelmetix.lib.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import tiny.lib.misc.utils.IntentUtils;

/**
 * Opens the store details page for this application's own package.
 */
public class RatePreference extends Preference {
	
	public RatePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RatePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RatePreference(Context context) {
		super(context);
	}

	@Override
	protected void onClick() {
		final Activity activity = new PreferenceDialogHelper(getPreferenceManager()).a();
		final String appId = getContext().getPackageName();
		IntentUtils.openMarketDetails(activity, appId);
	}

}
