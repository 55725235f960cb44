/*
 * Forward iterator over a ReadOnlyAbstractList that reads elements by index through get and
 * rejects removal.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class ReadOnlyIterator
        implements Iterator {
    final ReadOnlyAbstractList list;
    int position;

    private ReadOnlyIterator(ReadOnlyAbstractList list) {
        this.list = list;
        this.position = 0;
    }

    @Override
    public boolean hasNext() {
        // size is checked on every call, so the iterator follows the list's current size.
        return this.position != this.list.size();
    }

    @Override
    public Object next() {
        try {
            // The post-increment advances position before get runs, so position moves even when
            // get throws.
            Object item = this.list.get(this.position++);
            return item;
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException();
        }
    }

    @Override
    public void remove() {
        throw new RuntimeException("Read only list.");
    }

    /**
     * Gives package-visible access to the private constructor; the byte argument is ignored.
     */
    ReadOnlyIterator(ReadOnlyAbstractList list, byte unused) {
        this(list);
    }
}
