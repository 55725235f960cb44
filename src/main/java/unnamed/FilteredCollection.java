/*
 * Presents a backing collection filtered by a ChoiceSet of int ids. The add, remove and contains
 * methods use the id reported by the backing collection, cast to KeyedCollection, while size and
 * clear go straight to the selection. Iteration returns the backing iterator when everything is
 * selected. Otherwise it wraps either a FilteredIterator over the backing items (inverted mode) or
 * a MappedIterator over the selected ids in a KeyedIterator. The backing reference is shared with
 * the ChoiceSet, and setCollection keeps the two in step.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

final class FilteredCollection extends AbstractCollection implements WritableCollection {
	public FilteredCollection(Collection coll) {
		collection = coll;
		selection = new ChoiceSet(collection);
	}
	
	@SuppressWarnings("unchecked")
	@Override public final Iterator iterator() {
		// Reads the ChoiceSet's public mode flags directly, so the iterator chosen matches the
		// selection's mode at the moment of the call.
		if (selection.all) {
			return this.collection.iterator();
		} else {
			return new KeyedIterator(this, selection.inverted ? 
					new FilteredIterator(this, collection.iterator()) : 
						new MappedIterator(this, selection.iterator()));
		}
	}

	@Override public final void clear() {
		selection.clear();
	}

	@Override public final int size() {
		return selection.size();
	}

	@Override public final boolean contains(Object object) {
		// An empty selection or a null object is never contained, and an id of 0 also counts as
		// not contained.
		if (!selection.isEmpty() && object != null) {
			KeyedCollection kc = (KeyedCollection)collection;
			int id = kc.getId();
			if (id != 0 && selection.contains(id)) {
				return true;
			}
		}
		return false;
	}
	@SuppressWarnings("unchecked")
	@Override public final boolean remove(Object object) {
		// The cast fails with ClassCastException if the backing collection is not a
		// KeyedCollection.
		return selection.remove(((KeyedCollection)collection).getId());
	}
	@Override public final void setCollection(Collection col) {
		this.collection = col;
		// Also updates the selection's backing reference, so that ChoiceSet iterators walk the
		// same collection.
		selection.collection = col;
	}
	@SuppressWarnings("unchecked")
	@Override
	public final boolean add(Object object) {
		// The ChoiceSet result is ignored, so this reports true even when the id was already
		// selected.
		selection.add(((KeyedCollection)collection).getId());
		return true;
	}
	@SuppressWarnings("unchecked")
	Collection collection;
	final ChoiceSet selection;

}
