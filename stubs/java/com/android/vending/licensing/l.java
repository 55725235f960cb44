/*
 * Stand-in for the store's licensing library (com.android.vending.licensing, under the obfuscated
 * names the program calls) and the licence server behind it. There is no server here: the policy
 * answers NOT_LICENSED and a check always refuses. Only the members the program calls.
 */
package com.android.vending.licensing;

/** Callback of a licence check. */
public interface l {
	/** allow */
	void a();

	/** don't allow */
	void b();

	/** application error */
	void a(int code);
}
