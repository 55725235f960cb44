/*
 * Base for the app's settings object: it holds the ready flag AdManager uses to gate ads and sends
 * analytics hits. isReady starts a billing query once, registering ConfigListener for later
 * product changes and ConfigCallback for the answer; both write enabledCache and fire
 * ACTION_CHANGED. The send methods resolve a display name through getTrackerName and pass hits to
 * the tracker that ensureTracker returns.
 */
package unnamed;

import com.oblatia.wallpapers.base.App;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AppBase {

    private ConfigListener listener = new ConfigListener(this);

    String appName = "Sample+Studio";
    private abq tracker;
    private final ConcurrentHashMap trackerNames = new ConcurrentHashMap();
    private boolean trackerInitialized;

    public final int appId = App.get().getVersionCode();

    private boolean initialized;

    /**
     * Null until the billing query answers.
     */
    Boolean enabledCache;

    protected boolean isDefaultAllowed() {
        return false;
    }

    public static boolean isPremium() {
        return false;
    }

    public void onChanged() {
    }

    /**
     * Evaluated once during construction, before any subclass constructor body runs, by calling
     * the abstract getPackageName2.
     */
    private boolean isOwnPackage = ExFactory.getAppContext().getPackageName().equals(getPackageName2());

    public final boolean isPackageOwner() {
        return isOwnPackage;
    }

    /**
     * The query starts only on the first call; later calls just read enabledCache. enabledCache
     * false with another package gives true, false with the own package gives false unless
     * isDefaultAllowed, and null gives false.
     */
    public final boolean isReady() {
        if (!initialized) {
            if (!initialized && enabledCache == null) {
                BillingManager.registerActivity(listener);

                enabledCache = BillingManager.queryInapp(new ConfigCallback(this));

                onChanged();
                initialized = true;
            }
        }
        return enabledCache != null && !enabledCache && !(isOwnPackage && !isDefaultAllowed());
    }

    public static final String ACTION_CHANGED = AppBase.class.getName() + ".changed";

    protected static void sendChangedBroadcast() {
        Events.fire(ACTION_CHANGED);
    }

    public static boolean isPro() {
        return false;
    }

    public static Class getReceiverClass() {
        return AccuWeatherProvider.class;
    }

    /**
     * Calls the abstract getStorage through ensureTracker before any subclass constructor body
     * runs.
     */
    public AppBase() {
        ensureTracker();
    }

    private abq ensureTracker() {
        final PreferenceStore prefStorage = getStorage();
        // With analytics off no tracker is returned and the send methods do nothing.
        boolean analyticsEnabled = prefStorage.getBoolean(PrefKey.ANALYTICS_ENABLED, PrefDefaults.ANALYTICS_ENABLED);
        if (!analyticsEnabled) {
            return null;
        }
        if (!trackerInitialized) {
            synchronized (this) {
                if (!trackerInitialized) {
                    trackerInitialized = true;
                }
                else {
                    return tracker;
                }
            }
        }
        return tracker;
    }

    /**
     * Accepts a Class or an instance. A miss walks up the superclasses, stopping before Object,
     * then falls back to the simple name, and the result is cached under the starting class: Foo
     * extends Bar with Bar mapped to "X" gives Foo "X".
     */
    private String getTrackerName(Object o) {
        String name = null;
        if (o != null) {
            Class c = (o instanceof Class) ? ((Class)o) : o.getClass();
            name = (String) trackerNames.get(c);
            if (name == null) {
                Class c2 = c;
                while (name == null && c2 != Object.class) {
                    name = (String) trackerNames.get(c2);
                    c2 = c2.getSuperclass();
                }
                if (name == null) {
                    name = c.getSimpleName();
                }
                trackerNames.put(c, name);
            }
        }
        return name;
    }

    public final void sendTiming(Object obj, String vars, long time) {
        abq tracker = ensureTracker();
        if (tracker != null) {
            String name = getTrackerName(obj);
            if (name == null) {
                name = "null";
            }
            // "&cd" is set only for a non-null object; a null object still sends the hit named
            // "null".
            if (obj != null) {
                tracker.a("&cd", name);
            }
            tracker.a(new abo(name, vars, time).a());
        }
    }

    public final void sendEvent(Object obj, String vars) {
        abq tracker = ensureTracker();
        if (tracker != null) {
            String name = getTrackerName(obj);
            if (name == null) {
                name = "null";
            }
            if (obj != null) {
                tracker.a("&cd", name);
            }
            tracker.a(new abl(name, vars).a());
        }
    }

    public final void sendScreen(Object obj) {
        Map vars = new abn().a();
        abq tracker = ensureTracker();
        if (tracker != null) {
            if (obj != null) {
                tracker.a("&cd", getTrackerName(obj));
            }
            tracker.a(vars);
        }
    }

    public abstract boolean isDebug();
    public abstract boolean isOptOut();
    public abstract String getAppName();
    public abstract String getVersionName();
    public abstract String getPackageName2();
    public abstract String getTrackingId();
    public abstract PreferenceStore getStorage();
    public abstract WallpaperOption createSession(boolean remote);

    public static void init() {
    }

}
