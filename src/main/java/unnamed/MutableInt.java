/*
 * Mutable int box that is equal to other boxes and to Integer objects holding the same number. Its
 * hashCode is the number itself, so equal boxes hash alike.
 */
package unnamed;

public final class MutableInt {
    public int value = 0;

    public MutableInt(byte unused) {
        this.value = 0;
    }

    public MutableInt() {
    }

    @Override
    public final boolean equals(Object o) {
        boolean bool = true;
        if ((o instanceof MutableInt)) {
            if (((MutableInt) o).value != this.value) {
                bool = false;
            }
        } else if ((o instanceof Integer)) {
            // An Integer compares by its int value, so a box holding 5 equals Integer.valueOf(5).
            return this.value == ((Integer) o).intValue();
        } else {
            // null and any other type are unequal.
            bool = false;
        }
        return bool;
    }

    @Override
    public final int hashCode() {
        return this.value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
