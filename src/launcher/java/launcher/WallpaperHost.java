/*
 * Runs one scripted session of the live wallpaper under Robolectric and checks each step by
 * waiting for a matching line in the native renderer's log. The rotation sensor and the tracking
 * preference are set up before the service is bound. After that, every input (sensor events,
 * offsets, touches, visibility, reloads and a picture folder) is followed by NativeLog.await on
 * the renderer's log name. The next step therefore starts only after the renderer has logged the
 * one before. At the end the renderer's whole log is printed.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;

import com.oblatia.wallpapers.fx.panorama.app.PanoramaSettings;

import host.BoundWallpaper;
import host.NativeLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import unnamed.ExFactory;
import unnamed.ReloadingWallpaperService;

/**
 * The host's part for the live wallpaper: binds the service the application registered as the
 * system does, gives its engine a surface, scrolls, touches, hides and shows it, changes settings
 * and prints what the native renderer received. (The wallpaper window gets its surface only with
 * legacy graphics, so this runs apart from LaunchHost.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WallpaperHost {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // the device has a rotation vector sensor; the user turned orientation tracking on
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // Adding the sensor to the shadow manager lets the app's lookups for a rotation vector
        // sensor find one.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(rotation);
        PanoramaSettings.getInstance().getPreferences().edit().putBoolean("cfg_track_orientation", true).commit();
        // The service class is resolved through ExFactory, as the application registered it.
        BoundWallpaper w = BoundWallpaper.bind(ExFactory.resolveClass(ReloadingWallpaperService.class), false);
        // Read right after binding, so r names the renderer this bind created.
        String r = NativeLog.lastRenderer();
        NativeLog.await(r, "texture slot 0");
        w.show(true);
        for (int i = 0; i < 15; i++) { // the device turns
            float half = 0.02f * i;
            // Values are a quaternion {x, y, z, w} for a turn of 2·half about the y axis. half
            // grows by 0.02 per step, up to 0.28 at i = 14, a turn of 0.56 rad. Timestamps are 20
            // ms apart in nanoseconds.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                    new float[] { 0f, (float) Math.sin(half), 0f, (float) Math.cos(half) }).setTimestamp(i * 20000000L).build());
        }
        NativeLog.await(r, "orientation");
        // An x offset of 0.5 with a step of 0.25 is the middle of five pages (0, 0.25, 0.5, 0.75,
        // 1), here with a pixel shift of -320.
        w.engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -320, 0);
        NativeLog.await(r, "offsets");
        int[][] touches = { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_UP, 200 } };
        for (int i = 0; i < touches.length; i++) {
            // Event times are 0, 50 and 100 ms after a down time of 0, all at y 200.
            w.system.dispatchPointer(MotionEvent.obtain(0, 50 * i, touches[i][0], touches[i][1], 200, 0));
            // The action number the renderer logs is listed per step rather than taken from the
            // MotionEvent constant.
            NativeLog.await(r, "touch action=" + new int[] { 0, 3, 2 }[i]);
        }
        w.show(false);
        NativeLog.await(r, "paused");
        w.show(true);
        NativeLog.await(r, "resumed");

        PanoramaSettings settings = PanoramaSettings.getInstance();
        settings.getPreferences().edit().putBoolean("cfg_waves", true).commit();
        ReloadingWallpaperService.sendReloadRequest(-1, false);
        NativeLog.await(r, "config ", 2);

        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        folder.mkdirs();
        // The three pictures are 40, 48 and 56 pixels wide, so each file differs; only pixel (0,0)
        // gets the colour.
        int[] colors = { 0xcc2222, 0x22cc22, 0x2222cc };
        for (int i = 0; i < colors.length; i++) {
            BufferedImage img = new BufferedImage(40 + 8 * i, 20, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, colors[i]);
            ImageIO.write(img, "jpg", new File(folder, "picture" + i + ".jpg"));
        }
        // Points the background at the folder and sets the rotation interval to 1.
        settings.getPreferences().edit().putString("cfg_texBg", "file://" + folder.getPath())
                .putInt("cfg_texBg_rotate_interval", 1).commit();
        ReloadingWallpaperService.sendReloadRequest(-1, true);
        // Each pass moves the main looper clock 1.1 s, past the one-second interval, and then
        // sleeps 300 ms of real time so work off the main thread can follow; four passes cover
        // about 4.4 s.
        for (int n = 1; n <= 4; n++) { // the slideshow changes the picture every second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            Thread.sleep(300);
        }
        w.destroy();
        NativeLog.await(r, "released after");
        System.out.println("what the renderer received:");
        for (String line : NativeLog.of(r)) {
            System.out.println("  " + line);
        }
    }
}
