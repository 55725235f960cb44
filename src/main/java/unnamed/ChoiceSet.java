/*
 * Tracks which objects of a backing collection are selected. It keeps a count plus explicit true
 * or false entries in an InsertionOrderedMap. Three modes decide membership: with all set, every
 * non-null object is selected; in inverted mode, every object is selected except those with a
 * false entry; otherwise only objects with a true entry are selected. Removing an object while all
 * is set switches to inverted mode. Iteration follows the mode: the backing iterator for all, a
 * SetIterator filtering the backing collection when inverted, or a KeyIterator over the map's keys
 * in insertion order.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

final class ChoiceSet extends AbstractCollection implements WritableCollection {
	@SuppressWarnings("unchecked")
	public ChoiceSet(Collection coll) {
		collection = coll;
	}
	@Override public final void clear() {
		// Resets to nothing selected in plain positive mode; the backing collection reference is
		// kept.
		count = 0;
		entries.clear();
		all = false;
		inverted = false;
	}
	@SuppressWarnings("unchecked")
	@Override public final void setCollection(Collection coll) {
		collection = coll;
	}
	@SuppressWarnings("unchecked")
	@Override public final boolean contains(Object object) {
		if (object == null) {
			return false;
		} else if (all) {
			return true;
		} else if (count == 0) {
			return false;
		}
		// With a non-zero count, the explicit entry for the object decides, and null means no
		// entry was recorded.
		Boolean result = entries.get(object);

		if (!inverted) {
			// return true only if we have explicit positive record
			return result != null && result;
		} else {
			// return true only if there is no explicit negative record
			return result == null || result;
		}
	}
	@SuppressWarnings("unchecked")
	@Override public final boolean isEmpty() {
		return count == 0;
	}
	@SuppressWarnings("unchecked")
	@Override public final Iterator iterator() {
		return 
				all ? collection.iterator() : 
					inverted ? new SetIterator(this, collection.iterator()) :
						new KeyIterator(this, entries.entries.keySet().iterator());
	}
	@Override public final int size() {
		return count;
	}
	@SuppressWarnings("unchecked")
	@Override public final boolean add(Object object) {
		// An object already selected is not counted twice, so count stays equal to the number of
		// successful adds minus successful removes.
		if (contains(object)) {
			return false;
		}
		count++;
		entries.put(object, true);
		return true;
	}
	@SuppressWarnings("unchecked")
	@Override public final boolean remove(Object object) {
		// Only a selected object lowers the count.
		if (!contains(object)) {
			return false;
		}
		count--;
		
		// Everything was selected, so the set flips to inverted mode with an empty map; the false
		// entry written below then excludes just this object.
		if (all) {
			inverted = true;
			all = false;
			entries.clear();
		}
		// When the last selection goes, the map and inverted flag are reset so the empty set is
		// back in positive mode.
		if (count == 0) {
			entries.clear();
			inverted = false;
		} else {
			// Records a false entry so both contains and the iterators skip the object, and
			// returns the previous flag the map held for it.
			return entries.put(object, false);
		}
		return true;
	}
	@SuppressWarnings("unchecked")
	final InsertionOrderedMap entries = new InsertionOrderedMap();
	public boolean inverted;
	public boolean all;
	/**
	 * Number of selected objects, changed only by add, remove and clear, and reported by size and
	 * isEmpty.
	 */
	private int count;
	@SuppressWarnings("unchecked")
	public Collection collection;
}
