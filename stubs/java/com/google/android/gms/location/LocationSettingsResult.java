package com.google.android.gms.location;

/**
 * Stand-in for Play services' location-settings result (SettingsCallbacks): nothing reads a
 * member of it.
 */
public final class LocationSettingsResult {
}
