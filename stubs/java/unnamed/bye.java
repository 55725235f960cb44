package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

/**
 * Stand-in for Play services' location services (obfuscated name used by LocationHelper): a is the
 * API, b the fused location API. The fused location API needs a connected client, which afy never
 * is here, so each call fails as it does on a client that is not connected.
 */
public final class bye {
	public static final Object a = new Object();
	public static final bye b = new bye();

	private static IllegalStateException notConnected() {
		return new IllegalStateException("the API client is not connected");
	}

	/** getLastLocation */
	public Location a(afy client) {
		throw notConnected();
	}

	/** removeLocationUpdates */
	public void a(afy client, byc listener) {
		throw notConnected();
	}

	/** requestLocationUpdates */
	public void a(afy client, LocationRequest request, byc listener) {
		throw notConnected();
	}
}
