/*
 * Pulls one selected id from the inner iterator and yields the value read from the owner's backing
 * collection through KeyedCollection. It returns null once the ids run out.
 */
package unnamed;

import java.util.Iterator;

final class MappedIterator extends LookAheadIterator {
	public MappedIterator(FilteredCollection owner, Iterator iterator) {
		this.owner = owner;
		inner = iterator;
	}
	@SuppressWarnings("unchecked")
	@Override protected final Object computeNext() {
		Object r = null;
		if (inner.hasNext()) {
			((Integer) inner.next()).intValue();
			r = ((KeyedCollection)owner.collection).getValue();
		}
		return r;
	}
	final FilteredCollection owner;
	Iterator inner;
}
