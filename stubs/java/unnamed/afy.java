package unnamed;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Set;

/**
 * Stand-in for Play services' API client (obfuscated name used by LocationHelper). Play services
 * is not on this device: a connect attempt fails at once, told to the failure listeners with a
 * result that has no resolution, and the client is never connected.
 */
public final class afy {
	private final Set<agc> failureListeners;

	afy(Set<agc> failureListeners) {
		this.failureListeners = failureListeners;
	}

	/** connect */
	public void b() {
		// Called synchronously here; the library's connect returns first and reports the failure
		// later.
		for (agc listener : new ArrayList<agc>(failureListeners)) {
			listener.a(new ConnectionResult());
		}
	}

	/** disconnect */
	public void c() {
	}

	/** isConnected */
	public boolean d() {
		return false;
	}

	/** isConnecting */
	public boolean e() {
		return false;
	}
}
