package com.google.android.gms.location;

/**
 * Stand-in for Play services' location request (LocationHelper): a create method and setters
 * whose values the caller does not give; nothing reads the request here.
 */
public final class LocationRequest {
	/** create */
	public static LocationRequest a() {
		return new LocationRequest();
	}

	public LocationRequest b() {
		return this;
	}

	public LocationRequest c() {
		return this;
	}

	public LocationRequest d() {
		return this;
	}

	public LocationRequest e() {
		return this;
	}
}
