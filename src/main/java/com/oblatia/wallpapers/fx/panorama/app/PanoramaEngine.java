/*
 * Ties a WallpaperService engine to a WallpaperRenderer by running a GLSurfaceView whose holder is
 * the engine's own surface holder. onCreate sets up the EGL context, window surface and config
 * choosers, tells the factories about the renderer and attaches the renderer to this engine as its
 * RenderSurface. Through that interface the renderer posts GL tasks, requests frames and changes
 * the render mode back through the view. Visibility changes pause or resume both the renderer and
 * the GL thread, and then let the slideshow check whether it should pause. Destroy releases the
 * renderer before stopping the GL thread.
 */
package com.oblatia.wallpapers.fx.panorama.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.oblatia.wallpapers.base.WallpaperRenderer;

import unnamed.EglConfigChooser;
import unnamed.EglContextFactory;
import unnamed.EglUtils;
import unnamed.EglWindowSurfaceFactory;
import unnamed.RenderMode;
import unnamed.RenderSurface;
import unnamed.ScreenOrientation;
import unnamed.SdkVersion;
import unnamed.SlideshowController;

/**
 * The live wallpaper's engine: a GLSurfaceView drawn into the engine's surface runs the
 * PanoramaRenderer on its GL thread; offsets, touches and visibility go to the renderer.
 */
public class PanoramaEngine extends WallpaperService.Engine implements RenderSurface {
    private final WallpaperService service;
    private EngineView glView;
    private WallpaperRenderer renderer;
    /**
     * Starts as Always; onFrameRendered reads it to decide whether to leave continuous rendering.
     */
    private RenderMode renderMode = RenderMode.Always;

    /** A GL view on the engine's surface holder; the holder's callbacks reach it. */
    private final class EngineView extends GLSurfaceView {
        EngineView(Context context) {
            super(context);
        }

        @Override
        public SurfaceHolder getHolder() {
            // Handing out the engine's holder makes the view's surface callbacks and its EGL
            // window surface use the wallpaper surface.
            return getSurfaceHolder();
        }

        /** Stops the GL thread (the view is never attached to a window). */
        void destroy() {
            onDetachedFromWindow();
        }
    }

    public PanoramaEngine(WallpaperService service) {
        // Engine is an inner class of WallpaperService, so the service is given as the enclosing
        // instance.
        service.super();
        this.service = service;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        EglUtils.applyFormat(surfaceHolder);
        glView = new EngineView(service);
        // GLSurfaceView accepts the client version, factories and config chooser only before
        // setRenderer, which is why they are all set first.
        glView.setEGLContextClientVersion(2);
        if (SdkVersion.atLeastSdk11) {
            // Keeping the EGL context across pauses is only requested on SDK 11 and later.
            glView.setPreserveEGLContextOnPause(true);
        }
        EglContextFactory contextFactory = new EglContextFactory();
        EglWindowSurfaceFactory windowFactory = new EglWindowSurfaceFactory();
        glView.setEGLContextFactory(contextFactory);
        glView.setEGLWindowSurfaceFactory(windowFactory);
        glView.setEGLConfigChooser(new EglConfigChooser());
        renderer = new PanoramaRenderer(true, false);
        contextFactory.setRenderer(renderer);
        windowFactory.setRenderer(renderer);
        // The renderer is attached before setRenderer starts the GL thread. Tasks it queued until
        // then are flushed afterwards, because post() needs the thread that setRenderer creates.
        renderer.attachEngine(this);
        glView.setRenderer(renderer);
        renderer.flushPendingRunnables();
        // Without this, onTouchEvent would receive no touches.
        setTouchEventsEnabled(true);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The steps mirror each other: the GL thread resumes before the renderer, and the renderer
        // pauses before the GL thread.
        if (visible) {
            glView.onResume();
            renderer.resume();
        } else {
            renderer.pause();
            glView.onPause();
        }
        // Runs after the new state is in place, so the slideshow sees the current visibility.
        SlideshowController.get().checkPause();
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        renderer.setOffsets(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        renderer.dispatchTouch(event);
    }

    @Override
    public void onDestroy() {
        // The renderer is released while the GL thread still runs, and the thread is stopped only
        // after that.
        renderer.release();
        glView.destroy();
        super.onDestroy();
    }

    @Override
    public int getDesiredWidth(float aspectRatio, ScreenOrientation scaleMode) {
        return EglUtils.computeWidth(renderer, aspectRatio, scaleMode, -1);
    }

    @Override
    public int getDesiredHeight() {
        return EglUtils.computeHeight(renderer);
    }

    @Override
    public void post(Runnable task) {
        // post() runs the task on the GL thread through the view's event queue.
        glView.queueEvent(task);
    }

    @Override
    public void requestRender() {
        glView.requestRender();
    }

    @Override
    public void setRenderMode(RenderMode mode) {
        // Only Always switches the view to continuous rendering here. Other modes take effect in
        // onFrameRendered, after the next frame.
        renderMode = mode;
        if (mode == RenderMode.Always) {
            glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
    }

    /** Leaves continuous rendering after a frame unless the renderer wants it. */
    @Override
    public void onFrameRendered(int result) {
        // e.g. after setRenderMode with a mode other than Always, the view keeps drawing
        // continuously until a frame ends, then draws only on requestRender.
        if (renderMode != RenderMode.Always) {
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    @Override
    public void hapticFeedback(int feedback) {
        // FLAG_IGNORE_VIEW_SETTING makes the feedback play even when the view's own haptic setting
        // is off.
        glView.performHapticFeedback(feedback, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
    }
}
