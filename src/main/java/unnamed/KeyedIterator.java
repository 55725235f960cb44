/*
 * Adapts an inner iterator to LookAheadIterator by taking each next element straight from it.
 */
package unnamed;

import java.util.Iterator;

final class KeyedIterator extends LookAheadIterator {
	public KeyedIterator(FilteredCollection owner, Iterator itr) {
		this.owner = owner;
		inner = itr;
	}
	@Override protected final Object computeNext() {
		return inner.next();
	}
	final FilteredCollection owner;
	Iterator inner;
}
