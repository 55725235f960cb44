package com.google.android.gms.location;

/**
 * Stand-in for Play services' location availability (LocationCallback): nothing reads a
 * member of it.
 */
public final class LocationAvailability {
}
