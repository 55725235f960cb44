/*
 * An alert dialog advertising another app, with an open button and a cancel button. The owning
 * listener is called when it closes.
 */
package com.oblatia.wallpapers.fx.panorama.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.oblatia.wallpapers.fx.panorama.R;

import unnamed.ExAlertDialog;
import unnamed.Market;
import unnamed.PreferenceChangeListener;

/**
 * Tells of another app of the publisher: "open" shows it in the store. Its closing is reported to
 * the listener, which was told of its showing.
 */
final class PromoAppDialog extends ExAlertDialog {
    private final Activity activity;
    private final PreferenceChangeListener listener;

    PromoAppDialog(Activity activity, PreferenceChangeListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onPrepare() {
        super.onPrepare();
        setTitle(R.string.promo_app_title);
        setMessage(activity.getString(R.string.promo_app_message));
        setButtonTextRes(BUTTON_POSITIVE, R.string.promo_app_open);
        setButtonTextRes(BUTTON_NEGATIVE, android.R.string.cancel);
    }

    @Override
    public final void onClick(DialogInterface dlg, int buttonId) {
        if (buttonId == BUTTON_POSITIVE) {
            // The store page is located by the package name held in the promo_app_package string
            // resource.
            Market.openMarketPage(activity, activity.getString(R.string.promo_app_package));
        }
    }

    @Override
    public final void onDismiss(DialogInterface dlg) {
        super.onDismiss(dlg);
        // No preference is involved, so null is passed. False reports that the dialog is no longer
        // shown.
        listener.onPreferenceChanged(null, false);
    }
}
