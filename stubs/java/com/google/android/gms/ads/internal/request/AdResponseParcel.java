package com.google.android.gms.ads.internal.request;

/**
 * Stand-in for the ad library's ad response (IAdResponseListener): nothing reads a member of it.
 */
public final class AdResponseParcel {
}
