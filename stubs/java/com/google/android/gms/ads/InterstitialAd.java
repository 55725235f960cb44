/*
 * Stand-in for the Google Play services ads library (com.google.android.gms.ads), which is not served
 * here. It loads nothing from a network: a banner is an empty view that keeps its state (ad size,
 * unit, requests, paused, destroyed), and an interstitial never loads, so it reports itself not
 * loaded. No listener is ever called back. Only the members the program calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad; it never loads. */
public final class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;
	private AdRequest lastRequest;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Keeps the request; no ad arrives. */
	public void loadAd(AdRequest request) {
		// No ad unit check here; the library throws IllegalStateException when loadAd comes before
		// setAdUnitId.
		lastRequest = request;
	}

	public AdRequest getLastRequest() {
		return lastRequest;
	}

	public boolean isLoaded() {
		return false;
	}

	/** Shows nothing: there is never a loaded ad. */
	public void show() {
	}
}
