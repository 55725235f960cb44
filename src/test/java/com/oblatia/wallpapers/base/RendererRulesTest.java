/*
 * Checks the rules a PanoramaRenderer keeps between its engine and the native side. The shared
 * DirectSurface runs every posted task at once and counts render requests, and each test calls the
 * GL callbacks itself. A test builds a renderer, mostly through attached, and takes the id
 * NativeLog.lastRenderer gives for it. It then drives offsets, touches, pauses, sensor readings or
 * reloads, and reads back what the native side logged by awaiting lines with a given prefix. The
 * one surface field is shared by every renderer a test makes, so renderRequests counts them all
 * together.
 */
package com.oblatia.wallpapers.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.oblatia.wallpapers.fx.panorama.app.PanoramaRenderer;
import com.oblatia.wallpapers.fx.panorama.app.PanoramaSettings;

import host.NativeLog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import unnamed.Events;
import unnamed.PauseMode;
import unnamed.ReloadingWallpaperService;
import unnamed.RenderMode;
import unnamed.RenderSurface;
import unnamed.ScreenOrientation;

import testsupport.AppTestRunner;

/**
 * Rules of WallpaperRenderer, on a PanoramaRenderer whose host runs GL work at once and whose GL
 * thread the test plays.
 */
@RunWith(AppTestRunner.class)
public class RendererRulesTest {

    /**
     * Runs every posted task synchronously on the calling thread, so GL work the renderer queues
     * has finished before the call returns. Its desired size is fixed at 640x470, and it never
     * reports itself as a preview.
     */
    private static final class DirectSurface implements RenderSurface {
        /**
         * Counts requestRender calls. A test reads it before and after an action to see that
         * exactly one frame was asked for.
         */
        int renderRequests;

        @Override
        public int getDesiredWidth(float aspectRatio, ScreenOrientation scaleMode) {
            return 640;
        }

        @Override
        public int getDesiredHeight() {
            return 470;
        }

        @Override
        public void post(Runnable task) {
            // Running inline instead of queueing is what lets an assertion follow the call
            // directly, with no looper to idle.
            task.run();
        }

        @Override
        public void requestRender() {
            renderRequests++;
        }

        @Override
        public void setRenderMode(RenderMode mode) {
        }

        @Override
        public void onFrameRendered(int result) {
        }

        @Override
        public boolean isPreview() {
            return false;
        }

        @Override
        public void hapticFeedback(int feedback) {
        }
    }

    private final DirectSurface surface = new DirectSurface();

    /**
     * Attaches the new renderer to the shared surface, then flushes the runnables it queued while
     * it had no engine, so the result is ready for input. The pause test passes true for the
     * renderer it treats as the preview.
     */
    private PanoramaRenderer attached(boolean isSecondary) {
        PanoramaRenderer renderer = new PanoramaRenderer(true, isSecondary);
        renderer.attachEngine(surface);
        renderer.flushPendingRunnables();
        return renderer;
    }

    /**
     * Returns what NativeLog.await gives for the newest line of log r that starts with "touch".
     */
    private static String lastTouch(String r) throws Exception {
        return NativeLog.await(r, "touch");
    }

    @Test
    public void offsetsWaitForTheRendererAndItsFirstFrame() throws Exception {
        PanoramaRenderer renderer = new PanoramaRenderer(true, false);
        renderer.setOffsets(0.5f, 0f, 0.25f, 0f, -160, 0);
        renderer.attachEngine(surface);
        String r = NativeLog.lastRenderer();
        renderer.onEglContextCreated(null);
        renderer.onEglSurfaceCreated();
        renderer.onSurfaceChanged(null, 320, 470);
        // Nothing starting with "offsets" may be logged before the first frame, even though the
        // surface already has a size.
        assertTrue(NativeLog.of(r).toString(), NativeLog.of(r).stream().noneMatch(l -> l.startsWith("offsets")));

        renderer.onDrawFrame(null);
        assertEquals("offsets 0.50 0.00 0.25 0.00 -160 0", NativeLog.await(r, "offsets"));
        renderer.onDrawFrame(null);
        // After the second frame there is still exactly one offsets line.
        assertEquals(1, NativeLog.await(r, "offsets", 1).size());

        // The wallpaper swap that attachEngine queued also asks for a frame; let it run first.
        shadowOf(renderer.backgroundHandler.getLooper()).idle();
        // The baseline is taken after the queued swap has run, so the comparison below counts only
        // the request from setOffsets.
        int requests = surface.renderRequests;
        renderer.setOffsets(0.75f, 0f, 0.25f, 0f, -240, 0);
        // Once a frame has been drawn, new offsets reach the renderer at once (the surface runs
        // tasks inline) and ask for exactly one frame.
        assertEquals("offsets 0.75 0.00 0.25 0.00 -240 0", NativeLog.await(r, "offsets", 2).get(1));
        assertEquals(requests + 1, surface.renderRequests);
        renderer.release();
    }

    @Test
    public void touchesReachTheRendererAsActionPointerAndVelocity() throws Exception {
        PanoramaRenderer renderer = attached(false);
        String r = NativeLog.lastRenderer();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i == 0 ? 0 : 7;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 10 + 100 * i;
            at[i].y = 20;
        }

        renderer.dispatchTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        assertEquals("touch action=0 pointer=0 x=10 y=20 vx=0.0 vy=0.0", lastTouch(r));
        // Index 1 placed in the action's pointer-index bits, so masking the action still yields
        // POINTER_DOWN or POINTER_UP while the event names pointer 1.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        renderer.dispatchTouch(MotionEvent.obtain(0, 10, MotionEvent.ACTION_POINTER_DOWN | second, 2, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        // 1793 equals 7·256 + 1, the pointer's id 7 and its index 1.
        assertEquals("touch action=4 pointer=1793 x=110 y=20 vx=0.0 vy=0.0", lastTouch(r));
        // Pointer 1 moves 100 px in the 100 ms before it lifts. Its velocity is then nonzero but
        // depends on the tracker, so only the prefix is checked.
        at[1].x = 210;
        renderer.dispatchTouch(MotionEvent.obtain(0, 110, MotionEvent.ACTION_POINTER_UP | second, 2, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        assertTrue(lastTouch(r), lastTouch(r).startsWith("touch action=5 pointer=1793 x=210 y=20 vx="));
        renderer.dispatchTouch(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 10, 20, 0));
        assertTrue(lastTouch(r), lastTouch(r).startsWith("touch action=2 pointer=0 x=10 y=20 vx="));

        // A new gesture: the MOVE still logs zero velocity, while the UP after 100 px in 110 ms
        // must log a nonzero vx.
        renderer.dispatchTouch(MotionEvent.obtain(200, 200, MotionEvent.ACTION_DOWN, 10, 20, 0));
        renderer.dispatchTouch(MotionEvent.obtain(200, 250, MotionEvent.ACTION_MOVE, 60, 20, 0));
        assertEquals("touch action=3 pointer=0 x=60 y=20 vx=0.0 vy=0.0", lastTouch(r));
        renderer.dispatchTouch(MotionEvent.obtain(200, 300, MotionEvent.ACTION_MOVE, 110, 20, 0));
        renderer.dispatchTouch(MotionEvent.obtain(200, 310, MotionEvent.ACTION_UP, 110, 20, 0));
        String fling = lastTouch(r);
        assertTrue(fling, fling.startsWith("touch action=2 pointer=0 x=110 y=20 vx=") && !fling.contains("vx=0.0"));
        // A cancel logs action 1 with zero velocity, at the cancel's own coordinates.
        renderer.dispatchTouch(MotionEvent.obtain(400, 400, MotionEvent.ACTION_CANCEL, 30, 40, 0));
        assertEquals("touch action=1 pointer=0 x=30 y=40 vx=0.0 vy=0.0", lastTouch(r));
        renderer.release();
    }

    @Test
    public void onlyAFullPauseStopsTheSensorsAndPreviewsIgnoreTheWallpaperPause() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        // A rotation-vector sensor is added and cfg_track_orientation is set before attaching, so
        // each resume registers one listener.
        PanoramaSettings.getInstance().getPreferences().edit().putBoolean("cfg_track_orientation", true).commit();
        PanoramaRenderer wallpaper = attached(false);
        // Taken before the preview is attached, because afterwards lastRenderer would return the
        // preview's log.
        String r = NativeLog.lastRenderer();
        PanoramaRenderer preview = attached(true);
        wallpaper.resume();
        preview.resume();
        assertEquals(2, sensors.getListeners().size());

        Events.fire("pause.lwp.renderer", true, PauseMode.Dialog);
        NativeLog.await(r, "paused");
        assertEquals(2, sensors.getListeners().size());
        Events.fire("pause.lwp.renderer", false, PauseMode.Dialog);
        // Awaits the second "resumed" line; the first came from wallpaper.resume().
        NativeLog.await(r, "resumed", 2);
        Events.fire("pause.lwp.renderer", true, PauseMode.Full);
        NativeLog.await(r, "paused", 2);
        assertTrue(wallpaper.isPaused());
        assertEquals(1, sensors.getListeners().size());
        assertFalse(preview.isPaused());
        wallpaper.release();
        preview.release();
    }

    @Test
    public void theRendererFollowsTheRotationSensorOnceItsReadingsSettle() throws Exception {
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(rotation);
        PanoramaSettings.getInstance().getPreferences().edit().putBoolean("cfg_track_orientation", true).commit();
        PanoramaRenderer renderer = attached(false);
        String r = NativeLog.lastRenderer();
        renderer.resume();
        for (int i = 0; i < 13; i++) {
            float half = 0.02f * i;
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                    new float[] { 0f, (float) Math.sin(half), 0f, (float) Math.cos(half) }).build());
            // the first event is the reference, the next eleven changes only let the readings settle
            if (i == 11) {
                assertTrue(NativeLog.of(r).stream().noneMatch(l -> l.startsWith("orientation")));
            }
        }
        assertEquals("orientation 0.000 -0.040 0.000", NativeLog.await(r, "orientation"));
        renderer.release();
    }

    @Test
    public void aRendererSkipsTheReloadItAskedForItself() throws Exception {
        PanoramaRenderer renderer = attached(false);
        String r = NativeLog.lastRenderer();
        // Idling the main looper first lets the startup config lines arrive before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for at least one config line and takes how many there are as the baseline.
        int configs = NativeLog.await(r, "config ", 1).size();
        PanoramaSettings.getInstance().getPreferences().edit().putBoolean("cfg_waves", true).commit();

        ReloadingWallpaperService.sendReloadRequest(renderer.randomSeed, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(configs, NativeLog.await(r, "config ", 1).size());
        ReloadingWallpaperService.sendReloadRequest(renderer.randomSeed + 1, false);
        // Waits for one more config line than the baseline; the newest, at index configs, must
        // carry waves=1.
        List<String> reloaded = NativeLog.await(r, "config ", configs + 1);
        assertTrue(reloaded.get(configs), reloaded.get(configs).contains(" waves=1 "));
        renderer.release();
    }
}
