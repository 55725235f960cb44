/*
 * Contract for a pool that stores items and hands them out one at a time through next.
 */
package unnamed;

public interface ItemPool {
    void addAll(Object[] items);

    void remove(Object item);

    Object next();

    void clear();

    boolean isEmpty();

    int size();
}
