package com.google.android.gms.location.internal;

/**
 * Stand-in for Play services' fused location result (FusedLocationProviderCallback): nothing reads
 * a member of it.
 */
public final class FusedLocationProviderResult {
}
