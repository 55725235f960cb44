package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics library's screen view hit builder (obfuscated name used by AppBase).
 */
public class abn {
	public Map<String, String> a() {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "screenview");
		return hit;
	}
}
