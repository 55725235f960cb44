/*
 * Stand-in for the Google Play services ads library (com.google.android.gms.ads), which is not served
 * here. It loads nothing from a network: a banner is an empty view that keeps its state (ad size,
 * unit, requests, paused, destroyed), and an interstitial never loads, so it reports itself not
 * loaded. No listener is ever called back. Only the members the program calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: an empty view. */
public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	private AdRequest lastRequest;
	private boolean paused;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		// Can be set again here; the library throws IllegalStateException on a second call.
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Keeps the request; no ad arrives. */
	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	public AdRequest getLastRequest() {
		return lastRequest;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	public void destroy() {
		destroyed = true;
		lastRequest = null;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	/** Takes the room of its ad size, as a banner does: full width and 50 dp for the smart banner. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float dp = getResources().getDisplayMetrics().density;
		int width = adSize == null || adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (adSize.width * dp);
		// Always 50 dp here; the library's smart banner takes 32, 50 or 90 dp by screen height.
		int height = (int) ((adSize == null || adSize.height < 0 ? 50 : adSize.height) * dp);
		setMeasuredDimension(width, height);
	}
}
