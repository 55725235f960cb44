/*
 * Stand-in for the store's licensing library (com.android.vending.licensing, under the obfuscated
 * names the program calls) and the licence server behind it. There is no server here: the policy
 * answers NOT_LICENSED and a check always refuses. Only the members the program calls.
 */
package com.android.vending.licensing;

import android.content.Context;

/** Licence checker: asks the policy and answers the callback. */
public class h {
	private final u policy;
	private final String key;

	public h(Context context, u policy, String key) {
		this.policy = policy;
		this.key = key;
	}

	/** check */
	public synchronized void a(l callback) {
		// Answers from the policy alone, while the library asks the licence server when the policy
		// refuses.
		if (policy.b() == r.LICENSED) {
			callback.a();
		} else {
			callback.b();
		}
	}

	/** Ends the checker; it holds no connection to release. */
	public synchronized void a() {
	}
}
