/*
 * Base for lists that can be read but not changed. Subclasses supply get, and optionally
 * computeSize and indexOf, while every mutator inherited from AbstractList is overridden to throw
 * RuntimeException. Iteration goes through ReadOnlyIterator and ReadOnlyListIterator, which walk
 * the list by index through get and size. contains is answered by indexOf, and size either
 * recomputes through computeSize or returns a cached count.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

abstract public class ReadOnlyAbstractList extends AbstractList implements List, RandomAccess {

    protected ReadOnlyAbstractList() {
    }

    @Override
    public boolean contains(Object o) {
        // Because this relies on indexOf, a subclass that overrides indexOf changes contains too.
        return indexOf(o) >= 0;
    }

    @Override
    public Iterator iterator() {
        return new ReadOnlyIterator(this, (byte) 0);
    }

    @Override
    public ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    @Override
    public ListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }

    @Override
    public void add(int index, Object obj) {
        throw new RuntimeException("Read only list.");
    }

    @Override
    public boolean add(Object obj) {
        throw new RuntimeException("Read only list.");
    }

    @Override
    public void clear() {
        throw new RuntimeException("Read only list.");
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        throw new RuntimeException("Read only list.");
    }

    @Override
    public Object remove(int index) {
        throw new RuntimeException("Read only list.");
    }

    @Override
    protected void removeRange(int from, int toIndex) {
        throw new RuntimeException("Read only list.");
    }

    @Override
    public Object set(int index, Object obj) {
        throw new RuntimeException("Read only list.");
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new RuntimeException("Read only list.");
    }

    @Override
    public boolean remove(Object obj) {
        throw new RuntimeException("Read only list.");
    }

    @Override
    public boolean removeAll(Collection collection) {
        throw new RuntimeException("Read only list.");
    }

    @Override
    public boolean retainAll(Collection collection) {
        throw new RuntimeException("Read only list.");
    }

    /**
     * size returns cachedSize only while cacheActive is above 0.
     */
    private int cachedSize = -1;
    private int cacheActive = 0;

    /**
     * The default reports zero elements, so a subclass that does not override this looks empty to
     * size and to the iterators.
     */
    protected int computeSize() {
        return 0;
    }

    @Override
    public final int size() {
        if (this.cacheActive > 0) {
            return this.cachedSize;
        }
        // Each call recomputes the size through computeSize.
        return computeSize();
    }
}
