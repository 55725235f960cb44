package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics library's tracker (obfuscated name used by AppBase). Analytics is an
 * outside service: this keeps the fields set on it and the hits handed to it, and sends nothing.
 */
public class abq {
	final Map<String, String> fields = new HashMap<String, String>();
	final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	/** Sets a field that goes with every later hit, e.g. "&cd" (screen name). */
	public void a(String key, String value) {
		fields.put(key, value);
	}

	/** Sends a hit built by one of the builders. */
	public void a(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(fields);
		sent.putAll(hit);
		// Stored and never sent; the library's tracker dispatches hits to the analytics service.
		hits.add(sent);
	}
}
