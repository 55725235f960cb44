/*
 * Points cfg_texBg at a cache folder of three JPEGs with a rotate interval of 1, binds and shows
 * the wallpaper, and records the current background on every bg_changed event. For six picks it
 * waits for the pick, then for the config line naming it as texBgRandom, then for slot 0 to load
 * it, and finally advances the main looper past the interval to bring on the next one. The first
 * three picks and the next three must each cover all three pictures.
 */
package com.oblatia.wallpapers.fx.panorama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblatia.wallpapers.fx.panorama.full.MyWallpaper;

import host.BoundWallpaper;
import host.NativeLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.EventListener;
import unnamed.Events;
import unnamed.SlideshowController;

import testsupport.AppTestRunner;

/**
 * The background slideshow: cfg_texBg names a folder of three pictures, rotated every second.
 */
@RunWith(AppTestRunner.class)
public class SlideshowTest {

    @Test
    public void theWallpaperShowsEachPictureOfTheFolderOnceARound() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        folder.mkdirs();
        Set<String> pictures = new HashSet<String>();
        int[] colors = { 0xcc2222, 0x22cc22, 0x2222cc };
        for (int i = 0; i < colors.length; i++) {
            // Widths 40, 48 and 56 and a different first pixel give each picture its own content.
            BufferedImage img = new BufferedImage(40 + 8 * i, 20, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, colors[i]);
            File picture = new File(folder, "picture" + i + ".jpg");
            assertTrue(ImageIO.write(img, "jpg", picture));
            pictures.add(picture.getPath());
        }
        PanoramaSettings.getInstance().getPreferences().edit()
                .putString("cfg_texBg", "file://" + folder.getPath())
                .putInt("cfg_texBg_rotate_interval", 1)
                .commit();

        final List<String> picks = new CopyOnWriteArrayList<String>();
        // The listener only records; the CopyOnWriteArrayList lets it append while the polling
        // loop reads the list.
        EventListener pickListener = new EventListener() {
            @Override
            public void onEvent(String event, Object... args) {
                picks.add(SlideshowController.get().getCurrentBackground());
            }
        };
        Events.register(pickListener, "bg_changed");
        BoundWallpaper wallpaper = BoundWallpaper.bind(MyWallpaper.class, false);
        wallpaper.show(true);
        String r = NativeLog.lastRenderer();
        for (int n = 1; n <= 6; n++) {
            // Polls for up to 10 s, idling the main looper and sleeping 20 ms each round; the
            // assertion fails once the deadline passes.
            for (long end = System.currentTimeMillis() + 10000; picks.size() < n; ) {
                assertTrue("pick " + n, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // the renderer gets the picture (a repeat at a round's start loads nothing new)
            List<String> configs = NativeLog.await(r, "config ", 1);
            // Config lines are walked one at a time until the newest one names this pick.
            while (!configs.get(configs.size() - 1).contains(" texBgRandom=" + picks.get(n - 1) + " ")) {
                configs = NativeLog.await(r, "config ", configs.size() + 1);
            }
            NativeLog.await(r, "texture slot 0 " + picks.get(n - 1));
            // 1100 ms is past the 1-second interval, so the slideshow moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        // Order within a round is not fixed, so each round is compared as a set.
        assertEquals(pictures, new HashSet<String>(picks.subList(0, 3)));
        assertEquals(pictures, new HashSet<String>(picks.subList(3, 6)));
        Events.unregister(pickListener);
        wallpaper.destroy();
    }
}
