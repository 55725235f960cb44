package unnamed;

import android.os.Bundle;

/**
 * Stand-in for Play services' connection callbacks (obfuscated name used by LocationHelper).
 */
public interface agb {
	/** onConnected */
	void a(Bundle connectionHint);

	/** onConnectionSuspended */
	void a(int cause);
}
