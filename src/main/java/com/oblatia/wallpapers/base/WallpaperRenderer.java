/*
 * Base renderer for an OpenGL live wallpaper that drives a native rendering engine through a long
 * handle, and plugs into GLSurfaceView rendering and the EGL context and surface lifecycle
 * callbacks. attachEngine creates the native side and schedules the first wallpaper; later
 * wallpaper changes run as SwapTaskRunnable posts on a background handler and ApplyTaskRunnable
 * posts on the engine. Engine posts made before flushPendingRunnables are buffered in order.
 * Textures load as native delayed handles kept in delayedTextures until the apply loop uses them
 * or they are released. Touch, offset, pause/resume and release calls come from the wallpaper side
 * and are forwarded to the native handle, while a counter of running tasks turns into
 * onStart/onStop callbacks on the UI thread.
 */
package com.oblatia.wallpapers.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import unnamed.EglContextListener;
import unnamed.EglSurfaceListener;
import unnamed.RenderMode;
import unnamed.RenderSurface;
import unnamed.PrefDefaults;
import unnamed.PrefKey;
import unnamed.WallpaperOption;
import unnamed.SensorHandler;
import unnamed.RendererCallback;
import unnamed.RendererUpdateTask;
import unnamed.ReloadReceiver;
import unnamed.RenderTaskRunnable;
import unnamed.PauseEventListener;
import unnamed.TextureApplyLoop;
import unnamed.StartCallbackRunnable;
import unnamed.StopCallbackRunnable;
import unnamed.WaitForReadyRunnable;
import unnamed.ApplyTaskRunnable;
import unnamed.ReleaseThreadRunnable;
import unnamed.DrawParams;
import unnamed.PauseMode;
import unnamed.SwapTaskRunnable;
import unnamed.RendererCallback2;
import unnamed.TextureTask;
import unnamed.AppBase;
import unnamed.ScreenOrientation;
import unnamed.FpsCounter;
import unnamed.GlUtils;
import unnamed.EglUtils;
import unnamed.BillingManager;
import unnamed.BillingActivity;
import unnamed.TinyLog;
import unnamed.ExFactory;
import unnamed.Events;
import unnamed.EventListener;
import unnamed.Threads;
import unnamed.StringUtils;
import unnamed.BaseModel;
import unnamed.SdkVersion;
import unnamed.ScreenUtils;
import unnamed.BitmapConfig;
import unnamed.DeviceTier;

public abstract class WallpaperRenderer implements GLSurfaceView.Renderer, EglContextListener, EglSurfaceListener {
    /**
     * Sentinel for "no desired size"; setTexture passes its -1,-1 to the native texture when
     * computeDesiredSize returns null.
     */
    private static Point INVALID_POINT = new Point(-1, -1);
    private final BillingActivity screenStateListener;
    private volatile boolean eglContextLost;
    private volatile boolean eglContextReady;
    /**
     * Set by release(); onEglContextDestroyed checks it to finish native teardown on the GL
     * thread, and the surface wait loop in computeDesiredSize exits on it.
     */
    public volatile boolean released;
    public final Handler backgroundHandler;
    private EGLContext eglContext;
    protected final FpsCounter fpsCounter;
    private RenderSurface engine;
    /**
     * Native renderer handle; 0 means not yet created or already handed off for release, and most
     * native calls are skipped or deferred while it is 0.
     */
    public long nativeHandle;
    protected final boolean highResTextures;
    public final boolean isSecondary;
    protected boolean isPreview;
    private volatile Runnable pendingDraw;
    /**
     * Count of wallpaper tasks in flight: beginTask increments it and finishTask decrements it,
     * firing onStart and onStop on the callback.
     */
    private final AtomicInteger pendingTasks;
    protected final long renderThreadId;
    private volatile WallpaperOption pendingWallpaper;
    private boolean surfaceCreated;
    protected int surfaceWidth;
    protected int surfaceHeight;
    private float aspectRatio;
    private ScreenOrientation scaleMode;
    protected DrawParams pendingOffsets;
    protected boolean offsetsLocked;
    protected boolean needsResize;
    protected RenderMode renderMode;
    public boolean paused;
    protected VelocityTracker velocityTracker;
    protected int frameResult;
    protected final AppBase appSettings;
    protected SensorHandler lifecycleHelper;
    protected final boolean isTablet;
    protected final Context context;
    protected final Configuration configuration;
    private final BroadcastReceiver intentReceiver;
    protected RendererCallback2 callback;
    public WallpaperOption wallpaper;
    public boolean useLegacyListener;
    public int cpuCores;
    /**
     * Volatile so postToEngine can skip the lock once flushPendingRunnables has run.
     */
    private volatile boolean queueFlushed;
    /**
     * Runnables queued by postToEngine before the flush; guarded by its own monitor.
     */
    private final ArrayList pendingRunnables;
    private EventListener pauseCallback;
    public final int randomSeed;

    public static void onStaticHook() {
    }

    public static void onStaticSetup() {
    }

    /**
     * Subclass hook run by applyWallpaper on every wallpaper change; the returned option replaces
     * the argument.
     */
    protected WallpaperOption prepareWallpaper(WallpaperOption wallpaper) {
        return wallpaper;
    }

    public abstract boolean supportsWallpaper(WallpaperOption model);

    private long resetDeadline;
    /**
     * Native delayed texture tasks awaiting application; guarded by synchronizing on the list
     * itself, and isReady reports false while it is non-empty.
     */
    private final List delayedTextures;

    /**
     * Counts a task and posts a native swap for the given option, or for the current wallpaper
     * when null, on the background handler; pendingDraw keeps the latest post.
     */
    private void scheduleWallpaper(WallpaperOption model) {
        beginTask();
        WallpaperOption option = (model == null) ? this.wallpaper : model;
        pendingDraw = new SwapTaskRunnable(this, option, false);
        backgroundHandler.post(pendingDraw);
    }

    /**
     * Ready only when the native renderer exists, its EGL state is loaded and no texture is
     * waiting, so a fresh texture load keeps the renderer not ready until it is applied or
     * released.
     */
    public final boolean isReady() {
        return nativeHandle != 0 && nIsEGLStuffLoaded(this.nativeHandle) && delayedTextures.isEmpty();
    }

    /**
     * Entry point for native code; exceptions from onNativeCallback are swallowed so none
     * propagate back to the native caller.
     */
    public final void jniCallBack(int code, int value) {
        try {
            onNativeCallback(code, value);
        } catch (Exception ignored) {
        }
    }

    /**
     * Code -1 on the primary, non-preview renderer stores a persistent flag, which attachEngine
     * reads on the next start to set trackSecondaryLaunch in nInit.
     */
    protected void onNativeCallback(int code, int value) {
        if ((code == -1) && !isSecondary && !isPreview) {
            appSettings.getStorage().putInt(PrefKey.NATIVE_FAILURE_FLAG, 1);
        }
    }

    public final void jniCallBack(int code, float x, float y, float z) {
    }

    public static boolean isSameWallpaper(WallpaperOption lwpOption, WallpaperOption other) {
        return lwpOption.isSameAs(other);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        surfaceCreated = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Skips the native resize when the size is unchanged; the EGL context callbacks zero both
        // sizes, so the first change after a new context always resizes.
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
            nResize(nativeHandle, width, height, engine.getDesiredWidth(aspectRatio, scaleMode), engine.getDesiredHeight(), configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    public final void setFrameListener(final RendererCallback2 callback) {
        this.callback = callback;
    }

    private final Runnable textureApplyLoop;

    /**
     * Runs when the GL context goes away: native GL state is dropped, and sizes are zeroed so the
     * next surface change resizes.
     */
    @Override
    public final void onEglContextDestroyed() {
        TinyLog.logDebug("eglContextDestroy [%s]", Thread.currentThread().getName());
        if (nativeHandle != 0) {
            nEGLContextDestroy(nativeHandle, false);
        }
        surfaceHeight = 0;
        surfaceWidth = 0;
        eglContext = null;
        // Marks the context as lost so that onEglContextCreated posts a RendererUpdateTask when
        // the next context arrives.
        eglContextLost = true;
        eglContextReady = false;
        // eglContextReady is already false here, so release() takes its branch that posts the
        // native handle release to the background handler.
        if(released) {
            release();
            App.nReleaseThread();
        }
        // Native texture handles belong to the lost context, so the queued ones are freed rather
        // than applied later.
        releaseDelayedTextures();
    }

    /**
     * Binds the dying surface with this renderer's context so native code can free surface
     * resources while it is current, then restores whatever was bound before.
     */
    @Override
    public final void onEglSurfaceDestroyed(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        EGLSurface current = egl.eglGetCurrentSurface(EGL10.EGL_READ);
        // The switch is needed when nothing valid is current or another surface is; if
        // eglMakeCurrent fails the native destroy still runs but no restore is attempted.
        boolean makeCurrent = ((!isValidSurface(current)) || (surface != current));
        if (makeCurrent && (!egl.eglMakeCurrent(display, surface, surface, this.eglContext))) {
            TinyLog.logWarnPrefixed("[%s] sd eglMakeCurrent failed: %s", Thread.currentThread().getName(), new Object[]{EglUtils.eglErrorName(egl.eglGetError())});
            makeCurrent = false;
        }
        nEGLSurfaceDestroy(nativeHandle);
        if (makeCurrent) {
            // restore the surface that was current before
            if (current == null) {
                current = EGL10.EGL_NO_SURFACE;
            }
            // An invalid previous surface cannot be bound with a real context, so EGL_NO_CONTEXT
            // is used to unbind instead.
            EGLContext toSet = this.eglContext;
            if (!isValidSurface(current)) {
                toSet = EGL10.EGL_NO_CONTEXT;
            }
            egl.eglMakeCurrent(display, current, current, toSet);
        }
        // Cleared so onDrawFrame does not report a surface creation for the surface just
        // destroyed.
        surfaceCreated = false;
    }

    @Override
    public final void onEglSurfaceCreated() {
        this.surfaceCreated = true;
    }

    /**
     * Stores the new context, then notifies native code before anything renders with it.
     */
    @Override
    public final void onEglContextCreated(EGLContext context) {
        this.surfaceHeight = 0;
        this.surfaceWidth = 0;
        this.eglContextReady = true;
        this.eglContext = context;
        this.nEGLContextCreated(this.nativeHandle);
        // Only a context that replaces a lost one triggers the update task; the first context of a
        // renderer skips it.
        if (this.eglContextLost) {
            ExFactory.post(new RendererUpdateTask(this));
        }

    }

    public void onEngineDetached() {
    }

    private static boolean isValidSurface(EGLSurface surface) {
        return surface != null && surface != EGL10.EGL_NO_SURFACE;
    }

    /**
     * Returns the engine's desired size only when the texture aspect ratio or scale mode differ
     * from the cached ones and the surface has a positive size; otherwise null.
     */
    private Point computeDesiredSize(float aspectRatio, ScreenOrientation scaleMode) {
        Point desiredWH = null;
        // A null scaleMode falls back to the stored preference ordinal, so the comparison below is
        // always between ordinals.
        int sMode = scaleMode != null ? scaleMode.ordinal() : appSettings.getStorage().getInt(PrefKey.SCALE_MODE, PrefDefaults.SCALE_MODE);
        if (this.aspectRatio != aspectRatio || this.scaleMode == null || sMode != this.scaleMode.ordinal()) {
            // The wait runs only on the background handler's thread, whose id is cached in
            // renderThreadId; other threads go straight on.
            if (Thread.currentThread().getId() == renderThreadId) {
                // wait until the surface has a size or the renderer is released
                while (surfaceWidth <= 0 && surfaceHeight <= 0 && !released) {
                    ExFactory.sleep(25L);
                }
                if (released) {
                    TinyLog.logInfoFormatted("break surface wait loop: released");
                }
            }
            // The cache is updated even when no size is returned, so a second call with the same
            // aspect and mode returns null.
            this.aspectRatio = aspectRatio;
            this.scaleMode = ScreenOrientation.fromCode(sMode);
            if ((surfaceWidth > 0) && (surfaceHeight > 0)) {
                desiredWH = new Point(engine.getDesiredWidth(this.aspectRatio, this.scaleMode), engine.getDesiredHeight());
            }
        }
        return desiredWH;
    }

    /**
     * Posts to the engine, or buffers the task until flushPendingRunnables; the flag is checked
     * again under the lock so a task cannot be added to the list after it has been drained.
     */
    private void postToEngine(Runnable task) {
        if (!queueFlushed) {
            synchronized(pendingRunnables) {
                if (queueFlushed) {
                    engine.post(task);
                } else {
                    pendingRunnables.add(task);
                }
            }
        } else {engine.post(task);}
    }

    /**
     * Starts an asynchronous native texture load into a slot and queues it for the apply loop;
     * true means a native handle was created. Requires an attached engine.
     */
    protected final boolean setTexture(int slot, String tex, ScreenOrientation scaleMode) {
        boolean result = false;
        long resultTexHandle;
        if (engine == null) {
            throw new RuntimeException("No engine on set texture");
        }

        // An empty path yields handle 0, so the method returns false without touching the queue.
        if (StringUtils.isEmpty(tex)) {
            TinyLog.logErrorText("Can't setTexture with empty path");
            resultTexHandle = 0L;
        } else {
            // The limit is passed in 16 bits, so a value above 65535 would wrap, e.g. 70000
            // becomes 4464.
            int maxSize = GlUtils.getMaxTextureSize(this.highResTextures);
            TinyLog.logErrorFormatted("loadTex(%s) request maxSize=%s, scale=%s", tex, new Object[]{Integer.valueOf(maxSize), Integer.valueOf(0)});
            // the max size goes into the low 16 bits
            resultTexHandle = nLoadTexture(nativeHandle, slot, maxSize & 0xffff | 0, tex);
            TinyLog.logDebugPrefixed("loadTex(%s)=>%08X", tex, new Object[]{Long.valueOf(resultTexHandle)});
        }
        if (resultTexHandle != 0L) {
            int texSize = nGetDelayedTexSize(resultTexHandle);
            // The size comes packed as width in the high 16 bits and height in the low 16;
            // 0x07800438 gives 1920 by 1080, an aspect ratio of about 1.78.
            Point texSizePoint = (texSize == 0) ? null : new Point((texSize >> 16) & 65535, texSize & 65535);
            Point desiredWH = (texSizePoint == null) ? null : computeDesiredSize((float) texSizePoint.x / texSizePoint.y, scaleMode);
            if (desiredWH == null) {
                desiredWH = INVALID_POINT;
            }
            // The desired size is always set, either a real size or -1,-1, before the task is
            // queued.
            nSetDelayedTexDesiredWH(resultTexHandle, desiredWH.x, desiredWH.y);
            if (resultTexHandle != 0) {
                synchronized (delayedTextures) {
                    delayedTextures.add(new TextureTask(resultTexHandle));
                }
                postToEngine(textureApplyLoop);
            }
            result = true;
        }

        return result;
    }

    /**
     * Frees every queued texture not marked in progress and empties the queue; tasks in progress
     * are removed from the list without being freed here.
     */
    private void releaseDelayedTextures() {
        synchronized (delayedTextures) {
            for (Object textureTaskObj : delayedTextures) {
                TextureTask task = (TextureTask) textureTaskObj;
                if (task != null && !task.inProgress) {
                    nReleaseDelayedTex(task.textureHandle);
                }
            }
            delayedTextures.clear();
        }
    }

    /**
     * Called for each frame on the GL thread; first completes any surface creation and pending
     * resize, then renders natively.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // After a surface is created, native code is told before the first frame, and offsets that
        // arrived before the native handle existed are applied once.
        if (surfaceCreated) {
            nEGLSurfaceCreated(this.nativeHandle);
            if (this.pendingOffsets != null) {
                this.pendingOffsets.apply(this.nativeHandle);
                this.pendingOffsets = null;
            }
            surfaceCreated = false;
        }
        // A resize requested through needsResize uses the stored size, with portrait taken as
        // width less than height.
        if (engine != null && needsResize) {
            nResize(nativeHandle, surfaceWidth, surfaceHeight, engine.getDesiredWidth(aspectRatio, scaleMode), engine.getDesiredHeight(), this.surfaceWidth < this.surfaceHeight);
            needsResize = false;
        }
        fpsCounter.frameCount++;
        int rendered = nRender(this.nativeHandle);
        // A negative native result is reported to the engine as 0.
        if (rendered >= 0) {
            frameResult = rendered;
        } else {
            frameResult = 0;
        }
        if (engine != null) {
            engine.onFrameRendered(frameResult);
        }
    }

    /**
     * Maps a MotionEvent to native touch codes and forwards it with velocity, then requests a
     * redraw.
     */
    public final void dispatchTouch(MotionEvent event) {
        int nativeAction = -1;
        float velX;
        float velY = 0;
        // The low byte is the action without the pointer index; an ACTION_POINTER_DOWN for index 1
        // (0x0105) masks to 5.
        final int action = event.getAction() & 255;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        boolean reset;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                reset = false;
                nativeAction = TOUCH_DOWN;
                break;
            case MotionEvent.ACTION_UP:
                reset = true;
                nativeAction = TOUCH_UP;
                break;
            case MotionEvent.ACTION_MOVE:
                reset = false;
                nativeAction = TOUCH_MOVE;
                break;
            case MotionEvent.ACTION_CANCEL:
                reset = false;
                nativeAction = TOUCH_CANCEL;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                nativeAction = TOUCH_POINTER_DOWN;
                reset = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                nativeAction = TOUCH_POINTER_UP;
                reset = true;
                break;
            default:
                reset = false;
                break;
        }

        if (nativeAction >= 0) {
            // Velocity is computed only for UP and POINTER_UP, in pixels per second; all other
            // actions send 0,0.
            if (reset) {
                velocityTracker.computeCurrentVelocity(UPDATE_INTERVAL);
                velX = velocityTracker.getXVelocity();
                velY = velocityTracker.getYVelocity();
            } else {
                velX = 0;
            }
            // The tracker is returned to the pool at the end of a gesture and obtained again on
            // the next event.
            if ((nativeAction == TOUCH_UP) || (nativeAction == TOUCH_CANCEL)) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            if (SdkVersion.atLeastSdk8) {
                // pointer id in the high bits, pointer index in the low 8 bits
                if (nativeAction == TOUCH_MOVE) {
                    int pointerCount = event.getPointerCount();
                    for (int i = 0; i < pointerCount; ++i) {
                        // Pointer id 3 at index 1 packs to 3*256+1 = 769.
                        int nativeId = (event.getPointerId(i) << 8) | i;
                        nTouchEvent(nativeHandle, nativeAction, nativeId, (int) event.getX(i), (int) event.getY(i), velX, velY);
                    }
                } else {
                    int idx = event.getActionIndex();
                    int nativeId = (event.getPointerId(idx) << 8) | idx;
                    nTouchEvent(nativeHandle, nativeAction, nativeId, (int) event.getX(idx), (int) event.getY(idx), velX, velY);
                }
            } else if ((nativeAction != TOUCH_POINTER_DOWN) && (nativeAction != TOUCH_POINTER_UP)) {
                // Before SDK 8 only one pointer is reported, as id 0, and pointer down/up events
                // are dropped.
                this.nTouchEvent(this.nativeHandle, nativeAction, 0, ((int) event.getX()), ((int) event.getY()), velX, velY);
            }
        }
        // Runs for every event, including unrecognised actions that send nothing to native code.
        invalidateEngine();
    }

    /**
     * Computes frames per second from frames counted in onDrawFrame since the previous call, then
     * resets the count.
     */
    public final float getFps() {
        float result;
        if (this.fpsCounter == null) {
            result = 0.0f;
        } else {
            FpsCounter counter = this.fpsCounter;
            if (counter.frameCount > 0) {
                long now = SystemClock.elapsedRealtime();
                long elapsed = now - counter.lastTime;
                counter.totalTime += elapsed;
                counter.lastTime = now;
                // 30 frames in 500 ms give 16.67 ms per frame, about 60 fps.
                float frameTime = (float) elapsed / counter.frameCount;
                // With more than 3 frames the new time replaces the old; with 1 to 3 it is
                // smoothed, e.g. new 20 ms and old 16 ms give 0.3*20+0.7*16 = 17.2 ms.
                if (counter.frameCount > 3) {
                    counter.frameTime = frameTime;
                } else {
                    counter.frameTime = frameTime * 0.3F + 0.7F * counter.frameTime;
                }
                counter.frameCount = 0;
            }
            // With no frames since the last call the previous frame time is reused.
            result = 1000.0F / counter.frameTime;
        }
        return result;
    }

    public final int getSurfaceHeight() {
        return this.surfaceHeight;
    }

    public final int getSurfaceWidth() {
        return this.surfaceWidth;
    }

    public final WallpaperOption getWallpaper() {
        return this.wallpaper;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final void pause() {
        pauseRendering(PauseMode.Full);
    }

    /**
     * Idempotent while paused; only a Full pause unregisters the sensor handler, so
     * resumeRendering must use the same mode to register again.
     */
    public void pauseRendering(PauseMode pauseMode) {
        if (!this.paused) {
            paused = true;
            if (pauseMode == PauseMode.Full) {
                lifecycleHelper.unregisterAll();
            }
            this.nPause(this.nativeHandle);
        }
    }

    /**
     * Static accessors that give code outside the class access to private fields and private
     * native methods; each takes the renderer explicitly.
     */
    public static RenderSurface getEngine(WallpaperRenderer renderer) {
        return renderer.engine;
    }

    public static WallpaperOption setPendingWallpaper(WallpaperRenderer renderer, WallpaperOption option) {
        renderer.pendingWallpaper = option;
        return option;
    }

    public static void releaseNative(WallpaperRenderer renderer, long handle) {
        renderer.nRelease(handle);
    }

    public static void offsetsChanged(WallpaperRenderer renderer, long handle, float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        renderer.nOffsetsChanged(handle, xOffset, yOffset, xStep, yStep, xPixels, yPixels);
    }

    public static void setTexture(WallpaperRenderer renderer, long handle, long textureHandle) {
        renderer.nSetTexture(handle, textureHandle);
    }

    public static void configChanged(WallpaperRenderer renderer, long handle, Object config) {
        renderer.nConfigChanged(handle, config);
    }

    public static void clearDelayedTextures(WallpaperRenderer renderer) {
        renderer.releaseDelayedTextures();
    }

    public static void markThreadAsGl(WallpaperRenderer renderer, long handle) {
        renderer.nMarkThreadAsGl(handle);
    }

    public static Runnable getPendingDraw(WallpaperRenderer renderer) {
        return renderer.pendingDraw;
    }

    /**
     * Matching decrement for beginTask; onStop fires when the count drops to zero or below, on the
     * UI thread directly or through a post.
     */
    public static void finishTask(WallpaperRenderer renderer) {
        if (renderer.pendingTasks.decrementAndGet() <= 0) {
            RendererCallback2 callback = renderer.callback;
            if (callback != null) {
                if (ExFactory.isUiThread()) {
                    callback.onStop();
                } else {
                    ExFactory.post(new StopCallbackRunnable(renderer, callback));
                }
            }
        }
    }

    public static WallpaperOption getPendingWallpaper(WallpaperRenderer renderer) {
        return renderer.pendingWallpaper;
    }

    public static boolean isReleased(WallpaperRenderer renderer) {
        return renderer.released;
    }

    /**
     * Records a deadline 20 s ahead and posts resetTask on the background handler; the deadline is
     * readable through getResetDeadline.
     */
    public static void scheduleReset(WallpaperRenderer renderer) {
        renderer.resetDeadline = SystemClock.elapsedRealtime() + WAIT_DELAY;
        renderer.backgroundHandler.post(renderer.resetTask);
    }

    public static List getDelayedTextures(WallpaperRenderer renderer) {
        return renderer.delayedTextures;
    }

    public static long getResetDeadline(WallpaperRenderer renderer) {
        return renderer.resetDeadline;
    }

    public static boolean isEglContextLost(WallpaperRenderer renderer) {
        return renderer.eglContextLost;
    }

    public static void reloadWallpaper(WallpaperRenderer renderer) {
        renderer.scheduleWallpaper(null);
    }

    public static boolean clearEglContextLost(WallpaperRenderer renderer) {
        renderer.eglContextLost = false;
        return false;
    }

    /**
     * Counts a task and reports its start on the UI thread, running onStart directly when already
     * there and posting it otherwise.
     */
    private void beginTask() {
        this.pendingTasks.incrementAndGet();
        RendererCallback2 callback = this.callback;
        if (callback != null) {
            if (ExFactory.isUiThread()) {
                callback.onStart();
            } else {
                ExFactory.post(new StartCallbackRunnable(this, callback));
            }
        }
    }

    /**
     * Marks the option as a secondary render when this renderer is secondary, runs the subclass
     * hook, and pushes a changed render mode to the engine if one is attached.
     */
    private WallpaperOption applyWallpaper(WallpaperOption set) {
        set.isRenderingPreview = this.isSecondary;
        WallpaperOption.prepare();
        WallpaperOption prepared = prepareWallpaper(set);
        RenderMode mode = WallpaperOption.getRenderMode();
        if (mode != this.renderMode) {
            this.renderMode = mode;
            if (engine != null) {
                engine.setRenderMode(mode);
            }
        }

        return prepared;
    }

    /**
     * Switches to a new wallpaper option and queues the apply step on the engine; the native swap
     * is scheduled only when forced or when the option differs from the current one.
     */
    public void changeWallpaper(boolean scheduleWallpaper, WallpaperOption option) {
        // With no option a new session is created, and edits on the current wallpaper are copied
        // into it before the old one is disposed.
        if (option == null) {
            option = this.appSettings.createSession(this.isSecondary);
            assert (option != null);
            if (this.wallpaper != null) {
                if (this.wallpaper.isModified()) {
                    this.wallpaper.copyTo((BaseModel) option);
                }
                WallpaperOption.dispose();
            }
        }
        option = this.applyWallpaper(option);
        this.beginTask();
        // When a swap is scheduled the task counter is incremented twice, once here and once in
        // scheduleWallpaper.
        scheduleWallpaper = (((scheduleWallpaper) || (!option.isSameAs(this.wallpaper)))) ? true : false;
        this.wallpaper = option;
        if (scheduleWallpaper) {
            this.eglContextLost = false;
            this.scheduleWallpaper(option);
        }
        this.wallpaper = option;
        // Goes through postToEngine, so before the flush the apply step waits in the buffered
        // queue.
        this.postToEngine(new ApplyTaskRunnable(this, option));
    }

    public final void changeWallpaperDefault(boolean scheduleWallpaper) {
        this.changeWallpaper(scheduleWallpaper, ((WallpaperOption) null));
    }

    /**
     * Stops the renderer: listeners, sensors, queued textures, the native handle if no context is
     * live, billing registration and the broadcast receiver.
     */
    public void release() {
        released = true;
        Events.unregister(pauseCallback);
        lifecycleHelper.unregisterAll();
        releaseDelayedTextures();
        // With a live context the handle stays, and onEglContextDestroyed calls release again to
        // free it once the context is gone.
        if (!eglContextReady) {
            long toRelease = nativeHandle;
            if (toRelease != 0) {
                nativeHandle = 0;
                backgroundHandler.post(new ReleaseThreadRunnable(this, toRelease));
            }
        }
        // Mirrors attachEngine, which registers the billing listener only when not opted out.
        if (!useLegacyListener) {
            BillingManager.unregisterActivity(screenStateListener);
        }
        try {
            ExFactory.unregisterReceiver(intentReceiver);
            pendingDraw = null;
        } catch (Exception ignored) {
        }
    }

    protected final void invalidateEngine() {
        RenderSurface surface = engine;
        if (surface != null) {
            surface.requestRender();
        }
    }

    public final void setChannelEnabled(int channelId, boolean enabled) {
        lifecycleHelper.setEnabled(channelId, enabled);
    }

    /**
     * Forwards wallpaper scroll offsets to native code; when offsets are locked both axes are
     * centred at 0.5 with zero step and pixels.
     */
    public final void setOffsets(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        int usedYPixels = 0;
        float usedYOffset = 0.5f;
        float usedYStep = 0.0f;
        if (offsetsLocked) {
            xPixels = 0;
            xStep = 0.0f;
            xOffset = 0.5f;
        } else {
            usedYPixels = yPixels;
            usedYStep = yStep;
            usedYOffset = yOffset;
        }
        DrawParams params = new DrawParams(this, xOffset, usedYOffset, xStep, usedYStep, xPixels, usedYPixels);
        // Without a native handle the offsets are kept and applied by onDrawFrame after the next
        // surface creation.
        if(nativeHandle == 0) {
            pendingOffsets = params;
        } else {
            pendingOffsets = null;
            params.apply(nativeHandle);
        }
    }

    public final void resume() {
        this.resumeRendering(PauseMode.Full);
    }

    /**
     * Counterpart of pauseRendering: resumes native rendering, restores the render mode on the
     * engine, and registers sensors again for a Full resume.
     */
    public void resumeRendering(PauseMode pauseMode) {
        if (paused) {
            paused = false;
            nResume(nativeHandle);
            RenderSurface surface = this.engine;
            if (surface != null) {
                surface.setRenderMode(renderMode);
            }
            if (pauseMode == PauseMode.Full) {
                lifecycleHelper.registerAll();
            }
        }
    }

    public void reloadDefaultWallpaper() {
        this.changeWallpaper(false, ((WallpaperOption) null));
    }

    public final void setWallpaper(WallpaperOption option) {
        setWallpaperDelayed(option, false);
    }

    /**
     * Posts a native swap for the option, or the current wallpaper when null, only once the native
     * renderer exists; forceDelay is passed inverted to SwapTaskRunnable.
     */
    public final void setWallpaperDelayed(WallpaperOption option, boolean forceDelay) {
        if (nativeHandle != 0) {
            Handler engineHandler = backgroundHandler;
            if(option == null) {
                option = this.wallpaper;
            }
            pendingDraw = new SwapTaskRunnable(this, option, !forceDelay);
            engineHandler.postDelayed(pendingDraw, 0L);
        }
    }

    protected void onCreateHook() {
    }

    /**
     * Attaches the surface and creates the native renderer; must run before setTexture,
     * flushPendingRunnables and the native calls that need a handle.
     */
    public final void attachEngine(RenderSurface surface) {
        engine = surface;
        isPreview = surface.isPreview();
        WallpaperOption wallpaper = this.wallpaper;
        // The hook runs before applyWallpaper so subclass setup is in place when prepareWallpaper
        // is called.
        this.onCreateHook();
        this.wallpaper = this.applyWallpaper(wallpaper);
        boolean trackSecondaryLaunch = false;
        if (!this.isSecondary && !this.isPreview) {
            // Reads the flag stored by onNativeCallback after a native failure on a primary,
            // non-preview renderer.
            int secondaryLaunches = this.appSettings.getStorage().getInt(PrefKey.NATIVE_FAILURE_FLAG, PrefDefaults.NATIVE_FAILURE_FLAG);
            if (secondaryLaunches > 0) {
                trackSecondaryLaunch = true;
            }
        }
        // A zero handle is treated as fatal and thrown, so the remaining setup never runs without
        // a native renderer.
        nativeHandle = nInit(isSecondary, highResTextures, isPreview, BitmapConfig.deviceTier == DeviceTier.Low, trackSecondaryLaunch, this.wallpaper);
        if (nativeHandle == 0) {
            TinyLog.logErrorText("failed to create native renderer!!!!");
            throw new RuntimeException("Native renderer failed");
        }
        this.cpuCores = nGetCpuCores(nativeHandle);
        // The broadcast filter uses the app's tracking id as its action; release unregisters this
        // receiver.
        ExFactory.registerReceiver(this.intentReceiver, new IntentFilter(this.appSettings.getTrackingId()));
        this.scheduleWallpaper(this.wallpaper);
        // Stored so release() unregisters from billing only when registration happened here.
        useLegacyListener = App.getSettings().isOptOut();
        if (!useLegacyListener) {
            BillingManager.registerActivity(screenStateListener);
            BillingManager.checkInappSupported();
        }
        // Subscribes to the "pause.lwp.renderer" event; release unregisters the same listener.
        Events.register(pauseCallback, "pause.lwp.renderer");
    }

    /**
     * Code 1 maps to feedback 0 and any other code to 1; failures from the engine are ignored.
     */
    public void performHapticFeedback(int code) {
        int feedbackValue = code == 1 ? 0 : 1;
        try {
            if (this.engine != null) {
                this.engine.hapticFeedback(feedbackValue);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Ends buffering: the render task is posted first, then buffered tasks in the order they were
     * queued. Requires an attached engine.
     */
    public final void flushPendingRunnables() {
        queueFlushed = true;
        synchronized(pendingRunnables) {
            engine.post(new RenderTaskRunnable(this));
            for (Object pendingTaskObj : pendingRunnables) {
                Runnable pendingTask = (Runnable) pendingTaskObj;
                engine.post(pendingTask);
            }
            pendingRunnables.clear();
        }
    }

    /**
     * Builds helpers that hold this renderer and binds it to the named background handler; the
     * native side is created later, in attachEngine.
     */
    public WallpaperRenderer(WallpaperOption wallpaper, boolean highResTextures, boolean isSecondary) {
        screenStateListener = new RendererCallback(this);
        eglContextLost = false;
        eglContextReady = false;
        released = false;
        pendingDraw = null;
        pendingTasks = new AtomicInteger(0);
        renderMode = RenderMode.Always;
        // Starting paused means the first resume() calls nResume and registers sensors.
        paused = true;
        frameResult = 0;
        intentReceiver = new ReloadReceiver(this);
        queueFlushed = false;
        pendingRunnables = new ArrayList();
        pauseCallback = new PauseEventListener(this);
        delayedTextures = new LinkedList();
        textureApplyLoop = new TextureApplyLoop(this);
        resetTask = new WaitForReadyRunnable(this);
        randomSeed = new Random().nextInt();
        context = ExFactory.getContext();
        this.highResTextures = highResTextures;
        this.isSecondary = isSecondary;
        appSettings = App.getSettings();
        configuration = context.getResources().getConfiguration();
        this.isTablet = ScreenUtils.isTablet();
        backgroundHandler = Threads.getNamedHandler("renderer-bg-ops", null);
        // The background handler's thread id, which computeDesiredSize compares against to decide
        // whether to wait for a surface size.
        renderThreadId = backgroundHandler.getLooper().getThread().getId();
        TinyLog.logDebugPrefixed("%s, new renderer(%s, %s)", isTablet ? "Tablet device" : "Phone device", new Object[]{Boolean.valueOf(highResTextures), BitmapConfig.deviceTier});
        fpsCounter = new FpsCounter();
        this.lifecycleHelper = new SensorHandler(this);
        this.wallpaper = wallpaper;
    }

    /**
     * Action codes sent to nTouchEvent.
     */
    private static final int TOUCH_DOWN = 0;
    private static final int TOUCH_CANCEL = 1;
    private static final int TOUCH_UP = 2;
    private static final int TOUCH_MOVE = 3;
    private static final int TOUCH_POINTER_DOWN = 4;
    private static final int TOUCH_POINTER_UP = 5;

    private Runnable resetTask;
    /**
     * Milliseconds added to the current time by scheduleReset.
     */
    private static final long WAIT_DELAY = 20000L;
    /**
     * Units for computeCurrentVelocity: 1000 gives pixels per second.
     */
    private static final int UPDATE_INTERVAL = 1000;

    /**
     * Native methods taking a long handle act on the renderer created by nInit; the static texture
     * methods take a texture handle from nLoadTexture instead.
     */
    public native void nGyroscopeChanged(long handle, float x, float y, float z);
    private native void nEGLContextCreated(long handle);
    private native void nEGLContextDestroy(long handle, boolean flag);
    private native void nEGLSurfaceCreated(long handle);
    private native void nEGLSurfaceDestroy(long handle);
    private native int nGetCpuCores(long handle);
    private static native int nGetDelayedTexSize(long textureHandle);
    private native long nInit(boolean isSecondary, boolean highResTextures, boolean isPreview, boolean lowTier, boolean trackSecondaryLaunch, Object wallpaper);
    private native boolean nIsEGLStuffLoaded(long handle);
    private native long nLoadTexture(long handle, int slot, int sizeFlags, String path);
    private native void nMarkThreadAsGl(long handle);
    private native void nOffsetsChanged(long handle, float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels);
    private native void nPause(long handle);
    private native void nRelease(long handle);
    private static native void nReleaseDelayedTex(long textureHandle);
    private native int nRender(long handle);
    private native void nResize(long handle, int width, int height, int desiredWidth, int desiredHeight, boolean portrait);
    private native void nResume(long handle);
    private static native void nSetDelayedTexDesiredWH(long textureHandle, int width, int height);
    private native void nSetTexture(long handle, long textureHandle);
    private native void nTouchEvent(long handle, int action, int pointer, int x, int y, float velocityX, float velocityY);
    public native void nAccelerationChanged(long handle, float x, float y, float z);
    private native void nConfigChanged(long handle, Object config);
    public native void nOrientationChanged(long handle, float x, float y, float z);


}
