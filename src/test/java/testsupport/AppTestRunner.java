/*
 * A JUnit runner that swaps Robolectric's test lifecycle for one that resets static state by
 * reflection after each test. BaseApplication's three start flags go back to false, the cached
 * settings in App and PanoramaSettings go to null, and ExFactory's replacement and instance maps
 * are emptied. Classes are loaded through the loader that loaded Lifecycle, so the reset reaches
 * the class copies the test ran against.
 */
package testsupport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

/**
 * Robolectric makes a new Application for every test, in one process. The app's start runs once
 * per process (BaseApplication's static flags), so after each test the process-wide state of the
 * start is reset, and the next test's Application starts as on a fresh process.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            // Robolectric's own cleanup runs first; the static reset follows.
            super.afterTest(method);
            try {
                ClassLoader loader = Lifecycle.class.getClassLoader();
                // Classes and fields are named by strings: a rename makes loadClass or
                // getDeclaredField throw, which becomes an IllegalStateException after the test.
                Class<?> base = loader.loadClass("unnamed.BaseApplication");
                for (String flag : new String[] {"created", "initDone", "afterCreateDone"}) {
                    set(base, flag, false);
                }
                set(loader.loadClass("com.oblatia.wallpapers.base.App"), "settings", null);
                set(loader.loadClass("com.oblatia.wallpapers.fx.panorama.app.PanoramaSettings"), "instance", null);
                // The maps are cleared in place, not replaced, so any other holder of the same map
                // objects also sees them empty; this needs both fields to be non-null.
                Class<?> factory = loader.loadClass("unnamed.ExFactory");
                ((Map<?, ?>) get(factory, "replacements")).clear();
                ((Map<?, ?>) get(factory, "instances")).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Static fields only: null is passed as the instance. setAccessible opens private fields.
         */
        private static Object get(Class<?> cls, String name) throws ReflectiveOperationException {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        }

        /**
         * Writes a static field (null instance). value must fit the field's type; false is unboxed
         * for the boolean flags.
         */
        private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        }
    }
}
