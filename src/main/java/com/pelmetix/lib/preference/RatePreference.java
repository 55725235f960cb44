/*
 * On click, opens the store page for the app's own package name from the activity that hosts the
 * preference screen; it adds no state or layout of its own.
 */
package com.pelmetix.lib.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import unnamed.Market;
import unnamed.PreferenceManagerHelper;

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
		final Activity activity = new PreferenceManagerHelper(getPreferenceManager()).getActivity();
		final String appId = getContext().getPackageName();
		Market.openMarketPage(activity, appId);
	}

}
