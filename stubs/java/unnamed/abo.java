package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics library's timing hit builder (obfuscated name used by AppBase).
 */
public class abo {
	private final Map<String, String> hit = new HashMap<String, String>();

	public abo(String category, String variable, long value) {
		hit.put("&t", "timing");
		hit.put("&utc", category);
		hit.put("&utv", variable);
		hit.put("&utt", Long.toString(value));
	}

	public Map<String, String> a() {
		return new HashMap<String, String>(hit);
	}
}
