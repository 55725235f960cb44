/*
 * Used in ChoiceSet's inverted mode: walks the backing collection and yields items whose flag in
 * the set's map is absent or true. It returns null at the end.
 */
package unnamed;

import java.util.Iterator;

final class SetIterator extends LookAheadIterator {
	public SetIterator(ChoiceSet owner, Iterator inner) {
		this.owner = owner;
		this.inner = inner;
	}
	
	@Override protected final Object computeNext() {
		Object next = null;
		while (inner.hasNext()) {
			Object item = inner.next();
			Boolean sel = owner.entries.get(item);
			if (sel == null || sel) {
				next = item;
				break;
			}
		}
		return next;
	}
	final ChoiceSet owner;
	Iterator inner;
}
