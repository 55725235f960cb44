/*
 * Walks a FilteredCollection's backing iterator and yields the first item for which the selection
 * check, on the id read from the owner's KeyedCollection, is not false. It returns null once the
 * backing items run out.
 */
package unnamed;

import java.util.Iterator;

final class FilteredIterator extends LookAheadIterator {
	public FilteredIterator(FilteredCollection owner, Iterator itr) {
		this.owner = owner;
		inner = itr;
	}
	@Override protected final Object computeNext() {
		Object next = null;
		while (inner.hasNext()) {
			Object item = inner.next();
			Boolean sel = owner.selection.contains(((KeyedCollection)owner.collection).getId());
			if (sel == null || sel) {
				next = item;
				break;
			}
		}
		return next;
	}
	final FilteredCollection owner;
	Iterator inner;
}
