/*
 * Stand-in for the Google Play services ads library (com.google.android.gms.ads), which is not served
 * here. It loads nothing from a network: a banner is an empty view that keeps its state (ad size,
 * unit, requests, paused, destroyed), and an interstitial never loads, so it reports itself not
 * loaded. No listener is ever called back. Only the members the program calls.
 */
package com.google.android.gms.ads;

/** Size of a banner; -1 width = full width, -2 height = automatic. */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
