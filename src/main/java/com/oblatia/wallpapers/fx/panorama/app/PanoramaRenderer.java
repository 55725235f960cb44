/*
 * Drives the panorama wallpaper's background texture from its RendererConfig. onCreateHook joins
 * the shared SlideshowController and listens for "bg_changed". prepareWallpaper hands a rotating
 * folder to the slideshow and switches the rotation-vector sensor. supportsWallpaper then loads
 * the chosen picture into texture slot 0. Each slideshow event reloads through the same path, and
 * release undoes the registration.
 */
package com.oblatia.wallpapers.fx.panorama.app;

import android.hardware.Sensor;

import com.oblatia.wallpapers.base.WallpaperRenderer;
import com.oblatia.wallpapers.fx.panorama.themes.RendererConfig;

import unnamed.EventListener;
import unnamed.Events;
import unnamed.SlideshowController;
import unnamed.WallpaperOption;

/**
 * The panorama renderer: the background picture in texture slot 0 (a folder's pictures in turn,
 * through the slideshow), and the orientation sensor when orientation tracking is on.
 */
public class PanoramaRenderer extends WallpaperRenderer {
    /**
     * One instance is kept so that release unregisters the same object that was registered.
     */
    private final EventListener backgroundListener = new BackgroundListener();

    public PanoramaRenderer(boolean highResTextures, boolean isSecondary) {
        super(RendererConfig.create(), highResTextures, isSecondary);
    }

    @Override
    protected void onCreateHook() {
        SlideshowController.get().addRenderer(this);
        Events.register(backgroundListener, "bg_changed");
    }

    /**
     * A folder background asks the slideshow for its picture; the rotate interval is in seconds.
     */
    @Override
    protected WallpaperOption prepareWallpaper(WallpaperOption wallpaper) {
        RendererConfig config = (RendererConfig) wallpaper;
        if (config.texBgRotateEnabled) {
            SlideshowController slideshow = SlideshowController.get();
            // The interval is stored in seconds and passed on in milliseconds, so 30 becomes
            // 30000.
            slideshow.setPendingBackground(config.texBg, config.texBgRotateInterval * 1000L);
            // This may still be null before the slideshow's first pick; supportsWallpaper waits in
            // that case.
            config.texBgRandom = slideshow.getCurrentBackground();
        }
        // The sensor follows the setting on every preparation, so turning tracking off also stops
        // the sensor.
        setChannelEnabled(Sensor.TYPE_ROTATION_VECTOR, config.trackOrientation);
        return config;
    }

    /**
     * Runs on the background thread: loads the background picture (waiting for the slideshow's
     * first pick).
     */
    @Override
    public boolean supportsWallpaper(WallpaperOption model) {
        if (!(model instanceof RendererConfig)) {
            return false;
        }
        RendererConfig config = (RendererConfig) model;
        // Blocks this thread until the slideshow has picked, so in rotation mode the texture is
        // never loaded from a null path.
        if (config.texBgRotateEnabled && config.texBgRandom == null) {
            SlideshowController slideshow = SlideshowController.get();
            slideshow.awaitBackground();
            config.texBgRandom = slideshow.getCurrentBackground();
        }
        return setTexture(0, config.texBgRotateEnabled ? config.texBgRandom : config.texBg, null);
    }

    @Override
    public void release() {
        super.release();
        Events.unregister(backgroundListener);
        SlideshowController.get().removeRenderer(this);
    }

    /** The slideshow moved on: reload with its new picture. */
    private final class BackgroundListener implements EventListener {
        @Override
        public void onEvent(String event, Object... args) {
            // Events that arrive after release are ignored, so a torn-down renderer is never
            // reloaded.
            if (!released) {
                reloadDefaultWallpaper();
            }
        }
    }
}
