/*
 * A dialog button handler that opens the store page of whichever app is running it.
 */
package com.pelmetix.lib.preference;

import android.app.Activity;
import android.content.DialogInterface;

import unnamed.Market;

/**
 * Opens this application's store page.
 */
final class RateAppClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    RateAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package name comes from the activity, so nothing needs configuring; which button was
        // pressed is ignored.
        Market.openMarketPage(activity, activity.getPackageName());
    }
}
