/*
 * Keeps a forward key-to-value map and its reverse, both filled by put. A value put again under a
 * new key overwrites the reverse entry.
 */
package unnamed;

import java.util.HashMap;

public final class ResourceIdMap {
	protected ResourceIdMap() {
		forward = new HashMap();
		reverse = new HashMap();
	}
	public final Object put(Object key, Object value) {
		reverse.put(value, key);
		return forward.put(key, value);
	}
	HashMap forward;
	HashMap reverse;
}
