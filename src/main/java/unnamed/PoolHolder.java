/*
 * Makes the holder an ItemPool that the subclass builds from the current value and forwards pool
 * operations to it, so storing a new value replaces the pool.
 */
package unnamed;

public abstract class PoolHolder extends ObservableValue {
    protected abstract ItemPool createPool(Object param);

    @Override
    protected Object createHolder(Object value) {
        return createPool(value);
    }

    public final void remove(Object value) {
        ((ItemPool) holder).remove(value);
    }

    public final boolean isEmpty() {
        return ((ItemPool) holder).isEmpty();
    }

    /**
     * Empties the current pool, then resets the value to null. If the value was non-null, this
     * builds a fresh pool from null.
     */
    public final void clear() {
        ((ItemPool) holder).clear();
        setValue(null);
    }

    public final Object next() {
        return ((ItemPool) holder).next();
    }

    public final int size() {
        return ((ItemPool) holder).size();
    }
}
