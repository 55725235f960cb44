/*
 * Maps keys to boolean flags while keeping them in first-insertion order. Each key gets a sequence
 * number from counter, stored in idsByValue, and entries is a TreeMap keyed by (key, number) pairs
 * sorted with PairComparator. A later put for the same key reuses its number, so the value is
 * replaced without moving the key. For example, put(a), put(b), then put(a, false) gives a=1 and
 * b=2, and iteration still yields a and then b. The clear method resets counter, so numbers
 * restart at 1.
 */
package unnamed;

import android.util.Pair;

import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;

final class InsertionOrderedMap {
	public InsertionOrderedMap() {
		this.comparator = new PairComparator(this);
		entries = new TreeMap(comparator);
	}
	@SuppressWarnings("unchecked")
	public final boolean put(Object key, boolean value) {
		TreeMap map = this.entries;

		// each key keeps the order number it got on its first insertion
		Long order = (Long) idsByValue.get(key);
		if (order == null) {
			order = ++counter;
			idsByValue.put(key, order);
		}
		Object old = map.put(new Pair<Object, Long>(key, order), value);

		// Reports whether the flag previously stored for the key was true; a first insertion
		// reports false.
		return old != null && (Boolean) old;
	}
	@SuppressWarnings("unchecked")
	public final Boolean get(Object key) {
		// A key never put has no order number, so it yields null without touching the TreeMap.
		Long order = (Long) idsByValue.get(key);
		if (order != null) {
			Object val = this.entries.get(new Pair<Object, Long>(key, order));
			return (Boolean) (val != null ? (Boolean) val : null);
		}
		return null;
	}

	public final void clear() {
		entries.clear();
		idsByValue.clear();
		counter = 0;
	}

	@SuppressWarnings("unchecked")
	final HashMap idsByValue = new HashMap();
	@SuppressWarnings("unchecked")
	final TreeMap entries;
	private final Comparator comparator;
	private long counter;
}
