package unnamed;

import android.location.Location;

/**
 * Stand-in for Play services' location listener (obfuscated name used by LocationHelper).
 */
public interface byc {
	/** onLocationChanged */
	void a(Location location);
}
