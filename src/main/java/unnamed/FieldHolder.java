/*
 * Wraps an optional reflected Field, which is made accessible on construction; found records
 * whether a field was supplied.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldHolder {
    public final boolean found;
    public final Field field;

    public FieldHolder(Field field) {
        this.found = (field != null);
        this.field = field;
        if (field != null) {
            field.setAccessible(true);
        }
    }

    /**
     * Reads the field as a static int. Any failure, including a null field, is logged and yields
     * 0, so 0 can also mean failure.
     */
    public final int getStaticInt() {
        int i = 0;
        try {
            i = this.field.getInt(null);
        } catch (Exception e) {
            TinyLog.logErrorWithTrace("Reflector.F(%s).getInt(%s)", e, new Object[]{this.field != null ? this.field.getName() : null, null});
        }
        return i;
    }
}
