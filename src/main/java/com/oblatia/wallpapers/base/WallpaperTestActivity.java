package com.oblatia.wallpapers.base;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelmetix.lib.utils.ActivityUtils;
import com.pelmetix.lib.utils.ApiCompat;
import com.oblatia.wallpapers.utils.FrameTicker;
import com.oblatia.wallpapers.utils.InputState;
import com.oblatia.wallpapers.utils.WallpaperUtils;

import tiny.lib.misc.AppContext;
import tiny.lib.misc.app.ExActivity;
import tiny.lib.misc.utils.EventBus;
import tiny.lib.misc.utils.EventListener;
import tiny.lib.misc.utils.IntentUtils;

import unnamed.ContentLayout;
import unnamed.EglConfigChooser;
import unnamed.EglContextFactory;
import unnamed.EglWindowSurfaceFactory;
import unnamed.InjectView;
import unnamed.LayoutParamsFactory;
import unnamed.RenderControl;
import unnamed.RenderMode;
import unnamed.ViewIds;

/**
 * that's an Activity that wraps WallpaperRenderer as if it's running inside
 * WallpaperService.
 */
@ContentLayout(layout = "R.layout.wallpaper_test_activity")
public abstract class WallpaperTestActivity extends ExActivity implements WallpaperHost, RenderControl, EventListener {

    GLSurfaceView glSurfaceView;
    protected WallpaperRenderer renderer;
    private InputHandler inputHandler;
    FrameTicker frameTicker;
    protected int renderState = RenderMode.CONTINUOUS;
    private boolean wallpaperActivated;

    @InjectView(id = "R.id.container")
    ViewGroup container;
    @InjectView(id = "R.id.apply_wp", clickListener = true)
    protected View btnApplyWallpaper;
    @InjectView(id = "R.id.test_bar")
    View testBar;
    @InjectView(id = "R.id.fps")
    TextView tvFps;
    protected Button settingsButton;

    /**
     * @return name of the renderer configuration preferences that apply to the preview
     */
    protected abstract String getPrefsName();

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
        ActivityUtils.prepare(this);
        // The no-title feature has to be requested before super.onCreate, since the base activity
        // may set the content view there and requestFeature fails once content exists.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This runs after super.onCreate so the content view exists when the input handler
        // attaches to it.
        inputHandler = new InputHandler(findViewById(ViewIds.content), this);

        glSurfaceView = new GLSurfaceView(this);
        if (ApiCompat.supportsGles2) {
            glSurfaceView.setEGLContextClientVersion(2);
        }
        WallpaperUtils.prepareHolder(glSurfaceView.getHolder());

        // Index 0 puts the GL surface below the test bar, fps label and buttons that share the
        // container.
        container.addView(glSurfaceView, 0, LayoutParamsFactory.getInstance().matchParent());

        // A saved flag keeps the activation state seen when the activity was first shown, so a
        // wallpaper activated later still closes this preview.
        if (savedInstanceState != null) {
            wallpaperActivated = savedInstanceState.getBoolean("wp_activated", HbWallpaperService.isActive());

        } else {
            wallpaperActivated = HbWallpaperService.isActive();
        }

        frameTicker = new FrameTicker(new Handler(Looper.getMainLooper()), new FrameTickListener(this));
        tvFps.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The renderer and EGL factories are built only once per activity instance; onStop/onStart
        // cycles reuse them, and onDestroy clears the renderer.
        if (renderer == null) {
            EglWindowSurfaceFactory windowFactory = new EglWindowSurfaceFactory();
            EglContextFactory contextFactory = new EglContextFactory();
            glSurfaceView.setEGLContextFactory(contextFactory);
            glSurfaceView.setEGLWindowSurfaceFactory(windowFactory);
            glSurfaceView.setEGLConfigChooser(new EglConfigChooser());
            glSurfaceView.setOnTouchListener(new SurfaceTouchListener(this));
            renderer = createRenderer();
            renderer.setHost(this);
            // Both EGL factories get the same renderer so surface and context creation report to
            // the instance drawn by this view.
            windowFactory.setRenderer(renderer);
            contextFactory.setRenderer(renderer);
            renderer.setInputHandler(inputHandler);
            glSurfaceView.setRenderer(renderer);
            renderer.start();
        }

        EventBus.register(this, "hb.wp.activated");

        // If the wallpaper became active while this preview was not started as active, the preview
        // is no longer needed and closes itself.
        if (HbWallpaperService.isActive() && !wallpaperActivated) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Unregistering in onStop matches registration in onStart, so activation events are only
        // handled while visible.
        EventBus.unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This assumes onStart ran and created the renderer; renderer is nulled afterwards so
        // requestRender ignores late calls.
        renderer.destroy();
        frameTicker.destroy();
        renderer = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("wp_activated", HbWallpaperService.isActive());
    }

    @Override
    public final void onEvent(String event, Object... args) {
        // Activation events only close previews opened while no wallpaper was active.
        if ("hb.wp.activated".equals(event) && !wallpaperActivated) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final boolean outerBars = isFlagSet("hide_bar");
        testBar.setVisibility(outerBars ? View.GONE : View.VISIBLE);

        // The bar is hidden at once and again after BAR_HIDE_DELAY (1500 ms); onPause removes the
        // delayed copy.
        barHider.run();
        AppContext.postDelayed(barHider, BAR_HIDE_DELAY);

        glSurfaceView.onResume();
        renderer.resume(LifecycleLevel.Full);
        frameTicker.resume();

        // Rendering starts continuous on every resume; RenderStarter runs 250 ms later, after the
        // surface has had time to come up.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        AppContext.postDelayed(new RenderStarter(this), 250L);
    }

    @Override
    protected void onPause() {
        AppContext.removeCallbacks(barHider);

        super.onPause();
        glSurfaceView.onPause();
        renderer.pause(LifecycleLevel.Full);
        frameTicker.pause();
    }

    private Runnable barHider = new TestBarHider(this);
    private static final long BAR_HIDE_DELAY = 1500L;

    @Override
    public void onClick(View v) {
        if (v == settingsButton) {
            startActivity(IntentUtils.newIntentFor(getSettingsClass()));
        } else if (v == btnApplyWallpaper) {
            WallpaperUtils.applyWallpaper(this);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public final int handleInput(float upScale, InputState inputState) {
        return WallpaperUtils.handleInput(renderer, upScale, inputState, -1);
    }

    @Override
    public final int getStatus() {
        return WallpaperUtils.getRendererStatus(renderer);
    }

    @Override
    public final void stopContinuousRendering(int mode) {
        // Only leaves continuous mode when the renderer last asked for a non-continuous state
        // through setRenderMode.
        if (renderState != RenderMode.CONTINUOUS) {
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
            // A NullPointerException from requestRender is swallowed, since a render request can
            // race with surface teardown.
            try {
                view.requestRender();
            } catch (NullPointerException ex) {
            }
        }
    }

    @Override
    public final void setRenderMode(int mode) {
        // The mode is stored even when the view is missing, so a later stopContinuousRendering
        // call still sees it.
        renderState = mode;
        if (renderState == RenderMode.CONTINUOUS) {
            GLSurfaceView view = glSurfaceView;
            if (view != null) {
                view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        }
    }

    @Override
    public final void queueEvent(Runnable runnable) {
        GLSurfaceView view = glSurfaceView;
        if (view != null) {
            view.queueEvent(runnable);
        }
    }

    @Override
    public final void performHapticFeedback(int feedbackConstant) {
        if (glSurfaceView != null) {
            // Haptics ignore the view's own haptic setting.
            glSurfaceView.performHapticFeedback(feedbackConstant, View.PERFORM_HAPTIC_FEEDBACK_IGNORE_VIEW_SETTING);
        }
    }

    @Override
    public boolean isPreview() {
        return false;
    }
}
