/*
 * Writes cfg_texBg and builds a RendererConfig from the settings, then checks which background
 * forms turn on texBgRotateEnabled. It also checks that a model sent through an Intent, or copied,
 * keeps its settings but not the slideshow's current pick, which isSameAs still compares.
 */
package com.oblatia.wallpapers.fx.panorama.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oblatia.wallpapers.fx.panorama.app.PanoramaSettings;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestRunner;

/**
 * The wallpaper model read from the settings: when the background rotates, and how the model is
 * handed on.
 */
@RunWith(AppTestRunner.class)
public class RendererConfigTest {

    /**
     * The preference is committed first because the new model reads the settings when it is built.
     */
    private static RendererConfig withBackground(String texBg) {
        PanoramaSettings.getInstance().getPreferences().edit().putString("cfg_texBg", texBg).commit();
        return new RendererConfig();
    }

    @Test
    public void aFolderOrAMissingPathRotatesAPictureAndAPackDoNot() throws Exception {
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        album.mkdirs();
        File picture = new File(album, "a.jpg");
        assertTrue(picture.createNewFile());

        assertFalse(withBackground("assets://panorama.jpg").texBgRotateEnabled);
        assertTrue(withBackground("assets://albums/sea").texBgRotateEnabled);
        assertFalse(withBackground("pack://sunset").texBgRotateEnabled);
        assertFalse(withBackground(picture.getPath()).texBgRotateEnabled);
        assertFalse(withBackground("file://" + picture.getPath()).texBgRotateEnabled);
        assertTrue(withBackground("file://" + album.getPath()).texBgRotateEnabled);
        assertTrue(withBackground(album.getPath() + "‖:‖" + picture.getPath()).texBgRotateEnabled);
        assertTrue(withBackground(new File(album, "gone.jpg").getPath()).texBgRotateEnabled);
    }

    @Test
    public void theModelTravelsAsItsSettingsWithoutTheSlideshowPick() throws Exception {
        RendererConfig sent = withBackground("assets://albums/sea");
        sent.texBgRandom = "assets://albums/sea/1.jpg";
        Intent intent = new Intent();
        sent.putToIntent(intent, "config");

        RendererConfig received = withBackground("assets://panorama.jpg");
        // A model fresh from the settings is unmodified until deserialize replaces its values.
        assertFalse(received.isModified());
        received.deserialize(intent.getStringExtra("config"));
        assertTrue(received.isModified());
        assertEquals("assets://albums/sea", received.texBg);
        assertTrue(received.texBgRotateEnabled);
        assertNull(received.texBgRandom);

        RendererConfig copy = (RendererConfig) sent.copy();
        assertEquals(sent.texBg, copy.texBg);
        assertEquals(sent.panoramaFov, copy.panoramaFov, 0f);
        assertNull(copy.texBgRandom);
        // isSameAs differs only by the missing texBgRandom; once it is copied over, the two match.
        assertFalse(sent.isSameAs(copy));
        copy.texBgRandom = sent.texBgRandom;
        assertTrue(sent.isSameAs(copy));
    }
}
