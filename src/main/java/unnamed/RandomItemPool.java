/*
 * Returns stored items in a random order by walking a shuffled list with an index and reshuffling
 * the whole list when the index passes the end. A seen set keeps items distinct: addAll skips
 * nulls and items already present, appends the rest and mixes them in. remove keeps the index on
 * the same walk position, and next avoids repeating the last item across a reshuffle.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public final class RandomItemPool implements ItemPool {
    private final HashSet seen;
    private final ArrayList items;
    private final Random random;
    private Object last;
    /**
     * Position of the item last returned; -1 before the first call to next.
     */
    private int index;

    public RandomItemPool() {
        seen = new HashSet<>();
        items = new ArrayList<>();
        random = new Random();
        index = -1;
    }

    /**
     * Runs Fisher-Yates steps for positions fromIndex+1 to the end, each swapping with a random
     * position from 0 to itself. Appended items can therefore land before the current index, and
     * older items can move into the tail. With 5 items and fromIndex 3, only position 4 swaps,
     * with a random position 0 to 4.
     */
    private void shuffleFrom(int fromIndex) {
        int tailSize = items.size() - 1;
        while (tailSize > fromIndex) {
            int i = random.nextInt(tailSize + 1);
            Object o = items.get(tailSize);
            items.set(tailSize, items.get(i));
            items.set(i, o);
            tailSize--;
        }
    }

    private void appendShuffled(ArrayList items) {
        int offset = this.items.size();
        this.items.addAll(items);
        shuffleFrom(offset);
    }

    @Override
    public final void addAll(Object[] newItems) {
        if (newItems != null) {
            ArrayList newUnshown = null;
            for (Object newItem: newItems) {
                if (newItem != null && !seen.contains(newItem)) {
                    seen.add(newItem);
                    if (newUnshown == null) {
                        newUnshown = new ArrayList();
                    }
                    newUnshown.add(newItem);
                }
            }
            if (newUnshown != null) {
                appendShuffled(newUnshown);
            }
        }
    }

    @Override
    public final void remove(Object item) {
        // Checks membership in the set before searching the list.
        if (seen.remove(item)) {
            int idx = items.indexOf(item);
            if (idx >= 0) {
                // Removing at or before the index shifts it back one, so the next call returns the
                // item that would have followed.
                if (idx <= index) {
                    index--;
                }
                items.remove(idx);
            }
        }
    }

    @Override
    public final Object next() {
        final int count = items.size();
        // Starts a new round when the index passes the end, including on an empty pool, where
        // count is 0.
        index++;
        if (index >= count) {
            index = 0;
            shuffleFrom(0);
            // avoid returning the previous item twice in a row after reshuffling
            if (count > 1 && items.get(index).equals(last)) {
                // Moves the repeated item to the end; if the round ended on x and the shuffle put
                // x first, x goes to position count-1.
                items.set(index, items.get(count - 1));
                items.set(count - 1, last);
            }
        }
        // Yields null when the pool is empty.
        last = index < count ? items.get(index) : null;
        return last != null ? last : null;
    }

    @Override
    public final void clear() {
        seen.clear();
        items.clear();
    }

    @Override
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final int size() {
        return items.size();
    }
}
