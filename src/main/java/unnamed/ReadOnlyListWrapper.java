/*
 * Read-only view over a list held by reference. get, size and indexOf delegate to that list, so
 * later changes to it show through.
 */
package unnamed;

import java.util.List;

public final class ReadOnlyListWrapper extends ReadOnlyAbstractList {
    private List list;

    public ReadOnlyListWrapper(List list) {
        this.list = list;
    }

    @Override
    public final Object get(int index) {
        return this.list.get(index);
    }

    @Override
    protected final int computeSize() {
        return this.list.size();
    }

    @Override
    public final int indexOf(Object o) {
        return this.list.indexOf(o);
    }
}
