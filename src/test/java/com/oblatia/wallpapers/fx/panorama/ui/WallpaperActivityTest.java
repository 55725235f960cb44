/*
 * Drives WallpaperActivity under Robolectric and checks what its apply and settings buttons start.
 * Each test first registers one wallpaper action with the shadow package manager, and that decides
 * whether apply opens MyWallpaper's live preview or falls back to the chooser with a toast. The
 * first test also follows the native renderer through NativeLog. It hands the GL view a surface by
 * hand, waits for the texture to load, then waits for the loading view to hide and the fps label
 * to show. Intents started by clicks are read back from the shadow activity in the order they were
 * started.
 */
package com.oblatia.wallpapers.fx.panorama.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.wallpapers.fx.panorama.R;
import com.oblatia.wallpapers.fx.panorama.full.MySettings;
import com.oblatia.wallpapers.fx.panorama.full.MyWallpaper;

import host.NativeLog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestRunner;

/**
 * The full-screen preview screen and its apply and settings buttons.
 */
@RunWith(AppTestRunner.class)
public class WallpaperActivityTest {

    /** An activity of the system that handles the action. */
    private static void systemHandles(String action) {
        // Builds a resolve entry that points at the platform's live wallpaper picker. It is marked
        // enabled and exported so the package manager offers it as a match.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.wallpaper.livepicker";
        info.activityInfo.name = "com.android.wallpaper.livepicker.LiveWallpaperActivity";
        info.activityInfo.enabled = true;
        info.activityInfo.exported = true;
        // The entry is registered for an intent with exactly this action, so each test makes
        // resolvable only the action it expects apply to use.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    @Test
    public void previewRunsTheWallpaperApplyOpensItsLivePreviewAndSettingsOpensTheSettingsScreen() throws Exception {
        systemHandles(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // setup() runs create, start, postCreate, resume and visible, so the renderer has started
        // before the checks below.
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.test_bar).getVisibility());
        // The first log entry of the renderer carries its init flags. The assertion message shows
        // that entry if the prefix differs.
        String r = NativeLog.lastRenderer();
        assertTrue(NativeLog.of(r).get(0), NativeLog.of(r).get(0).startsWith("init secondary=1 highRes=0 preview=0"));
        // Waits for the renderer to log its resume before the surface is handed over.
        NativeLog.await(r, "resumed");

        // the window gives the preview's GL view its surface
        View glView = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        // Robolectric never creates a real surface, so the test calls every registered holder
        // callback itself, with 320 by 470 as the size the renderer receives.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(glView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        }
        // The texture is loaded only once the surface exists. await returns the matching entry, so
        // the whole line, including the reported 512x256 size, is compared.
        assertEquals("texture slot 0 assets://panorama.jpg 512x256", NativeLog.await(r, "texture slot 0"));
        // once the picture is in, the loading view goes; the fps label ticks every second
        View loading = activity.findViewById(R.id.content);
        TextView fps = (TextView) activity.findViewById(R.id.fps);
        // The loop ends only when both hold: loading is hidden and fps is shown. Each pass
        // advances the paused main looper by 100 ms of fake time, so the once-a-second fps updates
        // run. It then sleeps 20 ms of real time so the renderer's thread can post back. After 10
        // s of real time the assertion fails.
        for (long end = System.currentTimeMillis() + 10000; loading.getVisibility() == View.VISIBLE || fps.getVisibility() != View.VISIBLE; ) {
            assertTrue("loading view still shown", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The activity hides the loading view with INVISIBLE, not GONE, so the view keeps its
        // place in the layout.
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertTrue(fps.getText().toString(), fps.getText().toString().endsWith(" fps"));

        // With the direct-preview action resolvable, apply starts that action and names this
        // package's MyWallpaper in the component extra.
        activity.findViewById(R.id.apply_wp).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, apply.getAction());
        assertEquals(new ComponentName(activity, MyWallpaper.class),
                apply.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // getNextStartedActivity consumes started intents in order, so this reads the settings
        // start and not apply's.
        activity.findViewById(R.id.settings).performClick();
        assertEquals(MySettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutADirectPreviewApplyOpensTheChooserAndExplains() {
        // Only the chooser action resolves here, so apply has to fall back to it. The hide_bar
        // extra removes the test bar entirely (GONE).
        systemHandles(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperActivity.class).putExtra("hide_bar", true);
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.test_bar).getVisibility());

        activity.findViewById(R.id.apply_wp).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // The chooser opens on the whole list of live wallpapers, so the toast tells the user
        // which entry to pick.
        assertEquals("Pick Panorama in the list of live wallpapers.", ShadowToast.getTextOfLatestToast().toString());
    }
}
