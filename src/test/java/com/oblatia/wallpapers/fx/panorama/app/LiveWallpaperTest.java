/*
 * Runs the real MyWallpaper through BoundWallpaper and checks, in the order of the native log,
 * what its renderer receives. The first test follows init flags, context, resize, surface and the
 * default texture, then offsets, touches, pause on hide and release on destroy. The second changes
 * preferences and sends reload requests to see the running renderer take the new config and then a
 * new texture.
 */
package com.oblatia.wallpapers.fx.panorama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.oblatia.wallpapers.fx.panorama.full.MyWallpaper;

import host.BoundWallpaper;
import host.NativeLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.ReloadingWallpaperService;

import testsupport.AppTestRunner;

/**
 * The live wallpaper as the system runs it: MyWallpaper bound and its engine attached to a
 * 320x470 wallpaper window; what the native renderer receives is read from the native log.
 */
@RunWith(AppTestRunner.class)
public class LiveWallpaperTest {

    @Test
    public void engineDrawsThePanoramaFollowsTheHomeScreenAndPausesWhenHidden() throws Exception {
        BoundWallpaper wallpaper = BoundWallpaper.bind(MyWallpaper.class, false);
        assertTrue(ReloadingWallpaperService.isActive());
        String r = NativeLog.lastRenderer();
        assertTrue(NativeLog.of(r).get(0), NativeLog.of(r).get(0).startsWith("init secondary=0 highRes=1 preview=0"));

        NativeLog.await(r, "context created");
        assertEquals("resize 320x470 desired 640x470 portrait=1", NativeLog.await(r, "resize"));
        NativeLog.await(r, "surface created");
        assertEquals("texture slot 0 assets://panorama.jpg 512x256", NativeLog.await(r, "texture slot 0"));

        wallpaper.show(true);
        NativeLog.await(r, "resumed");
        // Offsets are sent only after show(true) has resumed the renderer.
        wallpaper.engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, -160, 0);
        assertEquals("offsets 0.25 0.00 0.25 0.00 -160 0", NativeLog.await(r, "offsets"));

        wallpaper.system.dispatchPointer(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        assertEquals("touch action=0 pointer=0 x=100 y=200 vx=0.0 vy=0.0", NativeLog.await(r, "touch action=0"));
        wallpaper.system.dispatchPointer(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        assertEquals("touch action=3 pointer=0 x=150 y=200 vx=0.0 vy=0.0", NativeLog.await(r, "touch action=3"));
        wallpaper.system.dispatchPointer(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200, 200, 0));
        String up = NativeLog.await(r, "touch action=2");
        // The pointer moves 100 px in the 100 ms before it lifts, so the UP must carry a nonzero
        // vx; the exact value is not compared.
        assertTrue(up, up.startsWith("touch action=2 pointer=0 x=200 y=200 vx=") && !up.contains("vx=0.0"));

        wallpaper.show(false);
        NativeLog.await(r, "paused");
        // Destroy releases the renderer, and afterwards ReloadingWallpaperService no longer
        // reports itself active.
        wallpaper.destroy();
        NativeLog.await(r, "released after");
        assertFalse(ReloadingWallpaperService.isActive());
    }

    @Test
    public void aSettingChangeReloadsTheRunningWallpaper() throws Exception {
        BoundWallpaper wallpaper = BoundWallpaper.bind(MyWallpaper.class, false);
        String r = NativeLog.lastRenderer();
        NativeLog.await(r, "texture slot 0 assets://panorama.jpg");
        PanoramaSettings settings = PanoramaSettings.getInstance();

        settings.getPreferences().edit().putBoolean("cfg_waves", true).commit();
        // With false, only the config is read again, so the second config line carries waves=1.
        // With true, the test goes on to await the new texture in slot 0.
        ReloadingWallpaperService.sendReloadRequest(0, false);
        List<String> configs = NativeLog.await(r, "config ", 2);
        assertTrue(configs.get(1), configs.get(1).contains(" waves=1 "));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A real 64x32 PNG is written so the logged texture size can be checked against it.
        assertTrue(ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", picture));
        settings.getPreferences().edit().putString("cfg_texBg", "file://" + picture.getPath()).commit();
        ReloadingWallpaperService.sendReloadRequest(0, true);
        assertEquals("texture slot 0 file://" + picture.getPath() + " 64x32", NativeLog.await(r, "texture slot 0 file://"));
        wallpaper.destroy();
    }
}
