/*
 * Bidirectional iterator over a ReadOnlyAbstractList that adds backward movement and index queries
 * to ReadOnlyIterator and throws on set and add. position, shared with the superclass, is the
 * index that next() reads.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

final class ReadOnlyListIterator
        extends ReadOnlyIterator
        implements ListIterator {
    final ReadOnlyAbstractList backingList;

    ReadOnlyListIterator(ReadOnlyAbstractList list, int startIndex) {
        super(list, (byte) 0);
        this.backingList = list;
        // startIndex is not checked here; an out-of-range value shows up later as a
        // NoSuchElementException from next or previous.
        this.position = startIndex;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position != 0;
    }

    @Override
    public final Object previous() {
        try {
            int i = this.position - 1;
            Object item = this.backingList.get(i);
            // position is lowered only after get succeeds, so a failed previous leaves it
            // unchanged; from position 3, previous returns element 2 and leaves position at 2.
            this.position = i;
            return item;
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }

    @Override
    public final void set(Object o) {
        throw new RuntimeException("Read only list.");
    }

    @Override
    public final void add(Object o) {
        throw new RuntimeException("Read only list.");
    }
}
