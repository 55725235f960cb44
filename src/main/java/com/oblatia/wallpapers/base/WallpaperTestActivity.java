/*
 * Hosts a WallpaperRenderer in a full-screen GLSurfaceView inside an ordinary activity, acting as
 * the renderer's RenderSurface the way a wallpaper engine would. onCreate builds the window and
 * view, onStart wires the EGL factories, touch listener and renderer once, and onResume and
 * onPause drive the view, renderer and FrameTicker together. The renderer calls back into
 * setRenderMode, onFrameRendered, requestRender and post to control when frames are drawn and on
 * which thread. The activity finishes itself if the wallpaper service becomes active while it
 * runs, unless the service was already active when its state was recorded.
 */
package com.oblatia.wallpapers.base;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.oblatia.wallpapers.utils.FrameTicker;

import unnamed.ExFactory;
import unnamed.ExActivity;
import unnamed.Events;
import unnamed.EventListener;
import unnamed.Market;

import unnamed.ExClassAlias;
import unnamed.EglConfigChooser;
import unnamed.EglContextFactory;
import unnamed.EglUtils;
import unnamed.EglWindowSurfaceFactory;
import unnamed.ExFieldBinding;
import unnamed.PauseMode;
import unnamed.ReloadingWallpaperService;
import unnamed.RenderMode;
import unnamed.RenderSurface;
import unnamed.ScreenOrientation;
import unnamed.SdkVersion;
import unnamed.ViewIds;
import unnamed.ViewVisibilityController;
import unnamed.VisibilityListener;
import unnamed.WindowUtils;

/**
 * that's an Activity that wraps WallpaperRenderer as if it's running inside
 * WallpaperService.
 */
@ExClassAlias(layout = "R.layout.wallpaper_test_activity")
public abstract class WallpaperTestActivity extends ExActivity implements VisibilityListener, RenderSurface, EventListener {

    /**
     * Created in onCreate; the surface methods below check it for null before use.
     */
    GLSurfaceView glSurfaceView;
    /**
     * Built in onStart only while null, then released and cleared in onDestroy.
     */
    protected WallpaperRenderer renderer;
    private ViewVisibilityController inputHandler;
    FrameTicker frameTicker;
    /**
     * Always keeps continuous rendering; any other value makes onFrameRendered switch to on-demand
     * rendering after the next frame.
     */
    protected RenderMode renderState = RenderMode.Always;
    /**
     * Service state recorded at creation, or after recreation the state saved by
     * onSaveInstanceState; onStart and onEvent finish only when this is false.
     */
    private boolean wallpaperActivated;

    @ExFieldBinding("R.id.container")
    ViewGroup container;
    @ExFieldBinding(value = "R.id.apply_wp", clickable = true)
    protected View btnApplyWallpaper;
    @ExFieldBinding("R.id.test_bar")
    View testBar;
    @ExFieldBinding("R.id.fps")
    TextView tvFps;
    @ExFieldBinding(value = "R.id.settings", clickable = true)
    protected Button settingsButton;

    /**
     * @return name of the renderer configuration preferences that apply to the preview
     */
    protected abstract String getRendererName();

    /**
     * @return settings configuration screen
     */
    protected abstract Class getSettingsClass();

    /**
     * @return renderer to show in this activity
     */
    protected abstract WallpaperRenderer createRenderer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowUtils.enableHardwareAcceleration(this);
        // requestFeature must come before any content view is set, so it runs ahead of
        // super.onCreate; the bound fields such as container are first used after that call.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        inputHandler = new ViewVisibilityController(findViewById(ViewIds.content), this);

        glSurfaceView = new GLSurfaceView(this);
        if (SdkVersion.atLeastSdk8) {
            glSurfaceView.setEGLContextClientVersion(2);
        }
        EglUtils.applyFormat(glSurfaceView.getHolder());

        // Index 0 places the surface below the container's other children.
        container.addView(glSurfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (savedInstanceState != null) {
            // Falls back to the live service state when the key is missing.
            wallpaperActivated = savedInstanceState.getBoolean("wp_activated", ReloadingWallpaperService.isActive());

        } else {
            wallpaperActivated = ReloadingWallpaperService.isActive();
        }

        // Ticks are posted on the main thread; the ticker is resumed, paused and destroyed
        // alongside the activity.
        frameTicker = new FrameTicker(new Handler(Looper.getMainLooper()), new FrameTickListener(this));
        tvFps.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GLSurfaceView requires the EGL factories and config chooser to be set before
        // setRenderer, which it accepts only once per view; the null check keeps a restart from
        // repeating this.
        if (renderer == null) {
            EglWindowSurfaceFactory windowFactory = new EglWindowSurfaceFactory();
            EglContextFactory contextFactory = new EglContextFactory();
            glSurfaceView.setEGLContextFactory(contextFactory);
            glSurfaceView.setEGLWindowSurfaceFactory(windowFactory);
            glSurfaceView.setEGLConfigChooser(new EglConfigChooser());
            glSurfaceView.setOnTouchListener(new SurfaceTouchListener(this));
            renderer = createRenderer();
            renderer.attachEngine(this);
            windowFactory.setRenderer(renderer);
            contextFactory.setRenderer(renderer);
            renderer.setFrameListener(inputHandler);
            glSurfaceView.setRenderer(renderer);
            renderer.flushPendingRunnables();
        }

        // Registered only between onStart and onStop, so onEvent can finish the activity only
        // while it is started.
        Events.register(this, "hb.wp.activated");

        // Finishes when the service turned active after the state was recorded: wallpaperActivated
        // false and isActive now true closes the activity, while true from the start keeps it
        // open.
        if (ReloadingWallpaperService.isActive() && !wallpaperActivated) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        Events.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        renderer.release();
        frameTicker.destroy();
        renderer = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved value becomes wallpaperActivated on recreation, so a wallpaper applied before
        // a rotation does not close the recreated activity.
        outState.putBoolean("wp_activated", ReloadingWallpaperService.isActive());
    }

    @Override
    public final void onEvent(String event, Object... args) {
        // Same rule as in onStart, applied when the activation event arrives while started.
        if ("hb.wp.activated".equals(event) && !wallpaperActivated) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final boolean outerBars = getBooleanExtra2("hide_bar");
        testBar.setVisibility(outerBars ? View.GONE : View.VISIBLE);

        // The bar hider runs once now and again after BAR_HIDE_DELAY (1500 ms); onPause removes
        // the delayed run.
        barHider.run();
        ExFactory.postDelayed(barHider, BAR_HIDE_DELAY);

        glSurfaceView.onResume();
        renderer.resumeRendering(PauseMode.Full);
        frameTicker.resume();

        // Every resume restarts continuous rendering; onFrameRendered may drop back to on-demand
        // mode after the first frame when renderState is not Always.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        ExFactory.postDelayed(new RenderStarter(this), 250L);
    }

    @Override
    public void onPause() {
        // Removed first so the delayed bar hider cannot fire while paused.
        ExFactory.removeCallbacks(barHider);

        super.onPause();
        glSurfaceView.onPause();
        renderer.pauseRendering(PauseMode.Full);
        frameTicker.pause();
    }

    private Runnable barHider = new TestBarHider(this);
    private static final long BAR_HIDE_DELAY = 1500L;

    @Override
    public void onClick(View v) {
        if (v == settingsButton) {
            startActivity(Market.intentFor(getSettingsClass()));
        } else if (v == btnApplyWallpaper) {
            EglUtils.openWallpaperChooser(this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public final int getDesiredWidth(float upScale, ScreenOrientation inputState) {
        return EglUtils.computeWidth(renderer, upScale, inputState, -1);
    }

    @Override
    public final int getDesiredHeight() {
        return EglUtils.computeHeight(renderer);
    }

    @Override
    public final void onFrameRendered(int mode) {
        // Only non-Always modes switch to on-demand drawing, after which frames come only from
        // requestRender; setRenderMode(Always) restores continuous drawing.
        if (renderState != RenderMode.Always) {
            GLSurfaceView view = glSurfaceView;
            if (view != null) {
                view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }
        }
    }

    @Override
    public final void requestRender() {
        GLSurfaceView view = glSurfaceView;
        if (view != null && renderer != null) {
            try {
                view.requestRender();
            } catch (NullPointerException ex) {
            }
        }
    }

    @Override
    public final void setRenderMode(RenderMode mode) {
        // The mode is stored even when the view is missing, so a later onFrameRendered
        // call still sees it.
        renderState = mode;
        if (renderState == RenderMode.Always) {
            GLSurfaceView view = glSurfaceView;
            if (view != null) {
                view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        }
    }

    @Override
    public final void post(Runnable runnable) {
        GLSurfaceView view = glSurfaceView;
        if (view != null) {
            // queueEvent runs the runnable on the GL rendering thread; without a view it is
            // dropped.
            view.queueEvent(runnable);
        }
    }

    @Override
    public final void hapticFeedback(int feedbackConstant) {
        if (glSurfaceView != null) {
            // FLAG_IGNORE_VIEW_SETTING makes the feedback happen even when the view has haptic
            // feedback disabled.
            glSurfaceView.performHapticFeedback(feedbackConstant, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    @Override
    public boolean isPreview() {
        return false;
    }
}
