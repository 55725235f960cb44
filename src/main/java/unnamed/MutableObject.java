/*
 * Mutable box around any object. Two boxes are equal when both values are null or the values are
 * equal by equals, and toString renders a null value as "null".
 */
package unnamed;

public final class MutableObject {
    public Object value = null;

    public MutableObject() {
    }

    public MutableObject(byte unused) {
    }

    @Override
    public final String toString() {
        return this.value == null ? "null" : this.value.toString();
    }

    @Override
    public final boolean equals(Object o) {
        boolean bool = false;
        if ((o instanceof MutableObject)) {
            MutableObject other = (MutableObject) o;

            // The reference check covers two null values. Otherwise equals is called on this
            // value, so a null here against a non-null there is unequal.
            if (other.value == this.value || this.value != null && this.value.equals(other.value)) {
                bool = true;
            }
        }
        return bool;
    }

    @Override
    public final int hashCode() {
        // A null value hashes to 0, so two equal MutableObjects holding null
        // hash the same.
        return this.value == null ? 0 : this.value.hashCode();
    }
}
