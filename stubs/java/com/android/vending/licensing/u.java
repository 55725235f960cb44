/*
 * Stand-in for the store's licensing library (com.android.vending.licensing, under the obfuscated
 * names the program calls) and the licence server behind it. There is no server here: the policy
 * answers NOT_LICENSED and a check always refuses. Only the members the program calls.
 */
package com.android.vending.licensing;

import android.content.Context;

/** Policy: gives the licence server's last answer. */
public class u {
	private final a obfuscator;

	public u(Context context, a obfuscator) {
		this.obfuscator = obfuscator;
	}

	/** The last answer: this stand-in's server never licenses. */
	public r b() {
		// Fixed here; the library's policy reports the licence server's last answer.
		return r.NOT_LICENSED;
	}
}
