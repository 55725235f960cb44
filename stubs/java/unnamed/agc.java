package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' connection failure listener (obfuscated name used by LocationHelper).
 */
public interface agc {
	/** onConnectionFailed */
	void a(ConnectionResult result);
}
