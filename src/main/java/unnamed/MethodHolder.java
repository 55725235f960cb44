/*
 * Wraps an optional reflected Method, which is made accessible on construction, and calls it
 * without a receiver.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodHolder {
    public final boolean found;
    public final Method method;

    MethodHolder(Method method) {
        this.found = (method != null);
        this.method = method;
        if (method != null) {
            method.setAccessible(true);
        }
    }

    /**
     * The receiver is null, so only static methods succeed. When no method was found it returns
     * null without logging; an invocation failure is logged and also gives null, as does a void
     * method.
     */
    public final Object invokeStatic(Object... args) {
        Object result = null;
        if (this.found) {
            try {
                result = this.method.invoke(null, args);
            } catch (Exception e) {
                TinyLog.logErrorWithTrace("Method.M(%s).invoke(%s): ", e, new Object[]{this.method != null ? this.method.getName() : null, null});
            }
        }
        return result;
    }
}
