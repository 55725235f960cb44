/*
 * Holds a value and a holder object that the subclass's createHolder derives from it, rebuilding
 * the holder whenever setValue stores a different value.
 */
package unnamed;

public abstract class ObservableValue {
    protected Object holder;
    public Object value;

    public final boolean setValue(Object value) {
        // Returns true only when it stores a new value; the same reference or an equal object
        // leaves value and holder untouched.
        if (this.value != value && (value == null || !value.equals(this.value))) {
            Object oldValue = this.value;
            this.value = value;
            holder = createHolder(value);
            return true;
        }
        return false;
    }

    protected abstract Object createHolder(Object value);

    public ObservableValue() {
        // createHolder runs before any subclass constructor body, so overrides must not rely on
        // subclass fields.
        holder = createHolder(null);
    }
}
