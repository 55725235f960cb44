/*
 * Stand-in for the Google Play services ads library (com.google.android.gms.ads), which is not served
 * here. It loads nothing from a network: a banner is an empty view that keeps its state (ad size,
 * unit, requests, paused, destroyed), and an interstitial never loads, so it reports itself not
 * loaded. No listener is ever called back. Only the members the program calls.
 */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A request for an ad. */
public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	private final Set<String> testDevices;

	AdRequest(Builder builder) {
		testDevices = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.testDevices));
	}

	public static final class Builder {
		final LinkedHashSet<String> testDevices = new LinkedHashSet<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
