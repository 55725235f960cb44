package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics library's event hit builder (obfuscated name used by AppBase).
 */
public class abl {
	private final Map<String, String> hit = new HashMap<String, String>();

	public abl(String category, String action) {
		hit.put("&t", "event");
		hit.put("&ec", category);
		hit.put("&ea", action);
	}

	public Map<String, String> a() {
		return new HashMap<String, String>(hit);
	}
}
