/*
 * Mutable boolean box that is equal to another box or to a Boolean holding the same value.
 */
package unnamed;

public final class MutableBoolean {
    public boolean value = false;

    public MutableBoolean(byte unused) {
        this.value = false;
    }

    public MutableBoolean() {
    }

    @Override
    public final boolean equals(Object o) {
        boolean bool = true;
        if ((o instanceof MutableBoolean)) {
            if (((MutableBoolean) o).value != this.value) {
                bool = false;
            }
        } else {
            // The comparison is by reference, so a Boolean matches only when it is the same
            // instance that Boolean.valueOf returns for this value.
            return (o instanceof Boolean) && (Boolean.valueOf(this.value) == o);
        }
        return bool;
    }

    @Override
    public final int hashCode() {
        // True hashes to 2 and false to 1, which agrees with equals between boxes.
        int i = 2;
        if (!this.value) {
            i = 1;
        }
        return i;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
