/*
 * Values and their put times live in two maps under the same key, guarded by the instance's lock.
 * An entry leaves only lazily, through a get after expiry, and a new put restarts its clock.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Process-wide cache of the weather providers' replies: an entry is given back for ten minutes
 * after it was put, then it counts as missing.
 */
final class TimedCache {
	private static final long lifetime = 10 * 60 * 1000;
	private static final TimedCache instance = new TimedCache();

	private final HashMap<String, Object> values = new HashMap<String, Object>();
	private final HashMap<String, Long> putTimes = new HashMap<String, Long>();

	static TimedCache getInstance() {
		return instance;
	}

	synchronized Object get(String key) {
		Long time = putTimes.get(key);
		// elapsedRealtime ignores wall-clock changes. An entry put at 1000000 ms is still returned
		// at 1600000 and dropped at 1600001, because the test is strictly greater than the
		// lifetime.
		if (time != null && SystemClock.elapsedRealtime() - time > lifetime) {
			values.remove(key);
			putTimes.remove(key);
		}
		return values.get(key);
	}

	synchronized void put(String key, Object value) {
		values.put(key, value);
		putTimes.put(key, SystemClock.elapsedRealtime());
	}
}
