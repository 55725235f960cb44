/*
 * Binds a wallpaper service the way the system does. bind creates the service, wraps the binder
 * from onBind as IWallpaperService and calls attach with a connection stub whose attachEngine
 * keeps the system's engine handle. After the main looper is idled, the engine object is read from
 * that handle's mEngine field by reflection. show and destroy then drive visibility and teardown,
 * idling after each so posted engine work runs. system and engine are set only by bind.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * A wallpaper service bound as the system binds it: the service is created, its binder is asked
 * to attach a wallpaper window, and the framework creates the engine (onCreate, then a surface of
 * the window's size). Under Robolectric the display never reports "on", so the framework keeps the
 * engine hidden: show() tells the engine it became visible, as the system does when the screen is
 * on. Used by the tests and the launcher.
 */
public final class BoundWallpaper {
    /**
     * The controller is kept so destroy can end the service's lifecycle after the engine is gone.
     */
    public final ServiceController<? extends WallpaperService> service;
    /** The system's handle on the engine (visibility, touches, destroy). */
    public IWallpaperEngine system;
    /** The engine the service created. */
    public WallpaperService.Engine engine;

    private BoundWallpaper(ServiceController<? extends WallpaperService> service) {
        this.service = service;
    }

    public static BoundWallpaper bind(Class<? extends WallpaperService> serviceClass, boolean preview) throws RemoteException {
        // create() runs the service's onCreate before it is bound.
        final BoundWallpaper bound = new BoundWallpaper(Robolectric.buildService(serviceClass).create());
        IWallpaperService binder = IWallpaperService.Stub.asInterface(
                bound.service.get().onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        // Only attachEngine stores anything; the other callbacks ignore their calls, and
        // setWallpaper returns null.
        binder.attach(new IWallpaperConnection.Stub() {
            @Override
            public void attachEngine(IWallpaperEngine engine, int displayId) {
                bound.system = engine;
            }

            @Override
            public void engineShown(IWallpaperEngine engine) {
            }

            @Override
            public ParcelFileDescriptor setWallpaper(String name) {
                return null;
            }

            @Override
            public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
            }

            @Override
            public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
            }
        }, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 0, 0, new Rect(),
                Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // The framework posts engine creation to the main looper. Idling runs it, so system is set
        // before the reflective read.
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the framework's private field that holds the engine behind the system handle.
        bound.engine = ReflectionHelpers.getField(bound.system, "mEngine");
        return bound;
    }

    public void show(boolean visible) {
        // Calls the engine directly and skips the framework's own visibility handling, which keeps
        // the engine hidden here.
        engine.onVisibilityChanged(visible);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Detaches the engine (it is hidden, loses its surface and is destroyed), then the service. */
    public void destroy() throws RemoteException {
        // destroy on the handle posts its work; idling runs it so the engine is destroyed before
        // the service is.
        system.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
    }
}
