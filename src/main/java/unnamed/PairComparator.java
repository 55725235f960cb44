/*
 * Orders the (key, order) pairs used by InsertionOrderedMap. Pairs with equal keys compare as
 * equal whatever their numbers, which lets a lookup built with the stored number find the existing
 * entry. Pairs with different keys compare by their order numbers, so the TreeMap iterates in
 * first-insertion order.
 */
package unnamed;

import android.util.Pair;

import java.util.Comparator;

final class PairComparator implements Comparator{
	PairComparator(InsertionOrderedMap insertionOrderedMap) {
		this.owner = insertionOrderedMap;
	}
	@SuppressWarnings("unchecked")
	@Override public final int compare(Object object, Object object2) {
		Pair<Object, Long> p1 = (Pair<Object, Long>) object;
		Pair<Object, Long> p2 = (Pair<Object, Long>) object2;
		if (!p1.first.equals(p2.first)) {
    		return p1.second < p2.second ? -1 : 1;
    	}
		return 0;
	}
	final InsertionOrderedMap owner;
}
