/*
 * Application base that, on its first onCreate in the process, sets up TinyLog and the ExFactory
 * helpers before calling super.onCreate. It then requires the two public marker methods to have
 * set their static flags. The three memory and configuration callbacks call through to the
 * superclass.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Set;
import java.util.WeakHashMap;

public class BaseApplication extends Application {
    /**
     * Static, so the one-time setup runs once per process even if onCreate is reached again.
     */
    private static boolean created;
    private static boolean initDone;
    private static boolean afterCreateDone;
    private Set listeners = Sets.newSet(new WeakHashMap<>());

    public void markInitialized() {
        BaseApplication.initDone = true;
    }

    public void markAfterCreated() {
        BaseApplication.afterCreateDone = true;
    }

    @Override
    public void onCreate() {
        if (!BaseApplication.created) {
            BaseApplication.created = true;
            final Context applicationContext = this.getApplicationContext();
            TinyLog.init(applicationContext);
            ExFactory.init(applicationContext);
            ExFactory.initUiHandler();
            if (applicationContext instanceof BaseApplication) {
                final BaseApplication exApp = (BaseApplication)applicationContext;
                // The flag check passes only if markInitialized, which is public and overridable,
                // still sets initDone; an override that skips it makes onCreate throw. When the
                // application context is not a BaseApplication, this check is skipped entirely.
                exApp.markInitialized();
                if (!BaseApplication.initDone) {
                    throw new RuntimeException("You miss to call ExApp.onInit()");
                }
            }
        }
        // super.onCreate runs on every call, after the one-time setup; markAfterCreated is held to
        // the same flag rule as above.
        super.onCreate();
        this.markAfterCreated();
        if (!BaseApplication.afterCreateDone) {
            throw new RuntimeException("You miss to call ExApp.onAfterCreate()");
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        for (final AppListener listener : (Set<AppListener>) this.listeners) {
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (Build.VERSION.SDK_INT < 14) {
            for (final AppListener listener : (Set<AppListener>) this.listeners) {
            }
        }
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        for (final AppListener listener : (Set<AppListener>) this.listeners) {
        }
    }
}
