/*
 * Searches a class and its superclasses for a declared method or field. It returns a holder, or a
 * shared empty holder constant when nothing matches.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionHelper {
    public static final ConstructorHolder NO_CONSTRUCTOR = new ConstructorHolder();
    public static final MethodHolder NO_METHOD = new MethodHolder(null);
    public static final FieldHolder NO_FIELD = new FieldHolder(null);

    public static MethodHolder findMethod(Class clazz, String name, Class... parameterTypes) {
        try {
            Method method = clazz.getDeclaredMethod(name, parameterTypes);
            return new MethodHolder(method);
        } catch (Exception e) {
            // The search recurses upward until Object. A null class makes getDeclaredMethod throw,
            // and the catch then returns NO_METHOD.
            if ((clazz != null) && (clazz != Object.class)) {
                clazz = clazz.getSuperclass();
                return findMethod(clazz, name, parameterTypes);
            }
            return NO_METHOD;
        }
    }

    public static FieldHolder findField(Class clazz, String name) {
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                return new FieldHolder(field);
            } catch (Exception e) {
                // The search stops before Object is searched. getSuperclass returns null for an
                // interface, which also ends the loop.
                clazz = clazz.getSuperclass();
                if (clazz == Object.class) {
                    break;
                }
            }
        }
        return NO_FIELD;
    }
}
