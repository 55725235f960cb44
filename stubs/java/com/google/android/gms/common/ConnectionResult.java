package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result (LocationHelper): the failure of a connect attempt
 * on a device without Play services, which has no resolution.
 */
public final class ConnectionResult {
	/** hasResolution */
	public boolean a() {
		return false;
	}
}
