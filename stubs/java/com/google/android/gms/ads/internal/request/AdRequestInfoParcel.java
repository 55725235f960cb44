package com.google.android.gms.ads.internal.request;

/**
 * Stand-in for the ad library's ad request (IAdRequestService): nothing reads a member of it.
 */
public final class AdRequestInfoParcel {
}
