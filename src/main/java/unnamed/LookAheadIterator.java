/*
 * Iterates over values that computeNext produces one at a time, where a null result marks the end.
 * One value is buffered so that hasNext can peek.
 */
package unnamed;

import java.util.Iterator;

public abstract class LookAheadIterator implements Iterator {
    private Object nextValue;
    private boolean consumed = true;

    /**
     * With consume false the value is peeked and stays buffered; with consume true it is handed
     * out. Example: computeNext gives "a" then null; hasNext computes "a", next returns it without
     * recomputing, and hasNext then computes null. At the end, next returns null rather than
     * throwing.
     */
    private Object advance(boolean consume) {
        if (consumed) {
            nextValue = computeNext();
        }
        consumed = consume;
        return nextValue;
    }

    protected abstract Object computeNext();

    @Override
    public boolean hasNext() {
        return advance(false) != null;
    }

    @Override
    public void remove() {
        throw new NoSuchMethodError("FindNextIterator is read only.");
    }

    @Override
    public Object next() {
        return advance(true);
    }
}
