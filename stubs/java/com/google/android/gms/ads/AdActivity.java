/*
 * Stand-in for the Google Play services ads library (com.google.android.gms.ads), which is not served
 * here. It loads nothing from a network: a banner is an empty view that keeps its state (ad size,
 * unit, requests, paused, destroyed), and an interstitial never loads, so it reports itself not
 * loaded. No listener is ever called back. Only the members the program calls.
 */
package com.google.android.gms.ads;

import android.app.Activity;

/** The activity an ad opens in (named by the program, never started here). */
public class AdActivity extends Activity {
}
