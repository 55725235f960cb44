/*
 * Stand-in for the store's licensing library (com.android.vending.licensing, under the obfuscated
 * names the program calls) and the licence server behind it. There is no server here: the policy
 * answers NOT_LICENSED and a check always refuses. Only the members the program calls.
 */
package com.android.vending.licensing;

/** Obfuscator of the policy's stored answers; keyed by the values it is made with. */
public class a {
	final String key;
	final String applicationId;
	final String deviceId;

	public a(String key, String applicationId, String deviceId) {
		this.key = key;
		this.applicationId = applicationId;
		this.deviceId = deviceId;
	}
}
