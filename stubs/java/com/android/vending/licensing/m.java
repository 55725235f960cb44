/*
 * Stand-in for the store's licensing library (com.android.vending.licensing, under the obfuscated
 * names the program calls) and the licence server behind it. There is no server here: the policy
 * answers NOT_LICENSED and a check always refuses. Only the members the program calls.
 */
package com.android.vending.licensing;

/** Application error codes given to l.a(int). */
public class m {
	/** the check could not be started */
	public static final int d = 4;
}
