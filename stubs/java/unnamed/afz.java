package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Play services' API client builder (obfuscated name used by LocationHelper): b holds
 * the connection callbacks, c the connection failure listeners.
 */
public final class afz {
	public final Set<agb> b = new LinkedHashSet<agb>();
	public final Set<agc> c = new LinkedHashSet<agc>();

	public afz(Context context) {
	}

	/** addApi */
	public afz a(Object api) {
		return this;
	}

	/** build */
	public afy b() {
		// Drops b; the library's client keeps connection callbacks.
		return new afy(c);
	}
}
