/*
 * Holds the result of a constructor lookup; its only constructor builds the empty "not found"
 * state.
 */
package unnamed;

import java.lang.reflect.Constructor;

public final class ConstructorHolder {
    public final boolean found;
    public final Constructor constructor;

    ConstructorHolder() {
        this.found = false;
        this.constructor = null;
    }
}
