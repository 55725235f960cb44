/*
 * Walks the (key, order) pairs of a ChoiceSet's map in insertion order and yields each key that
 * the set still contains, so keys whose flag is false are skipped. It returns null at the end.
 */
package unnamed;

import android.util.Pair;

import java.util.Iterator;

final class KeyIterator extends LookAheadIterator {
	public KeyIterator(ChoiceSet owner, Iterator keys) {
		this.owner = owner;
		this.keys = keys;
	}
	@Override protected final Object computeNext() {
		Object next = null;
		while (keys.hasNext()) {
			Pair<Object, Long> v = (Pair<Object, Long>) keys.next();
			if (v != null && owner.contains(v.first)) {
				next = v.first;
				break;
			}
		}
		return next;
	}
	final ChoiceSet owner;
	private Iterator keys;
}
