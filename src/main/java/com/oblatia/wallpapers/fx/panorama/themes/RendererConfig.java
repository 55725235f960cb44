/*
 * Snapshot of the panorama renderer's settings, read from PanoramaSettings in the constructor,
 * with integer preferences scaled into floats and a rotation flag derived from the background
 * path. Later preference changes need a new instance; supportsReload reports true, and
 * isSameTexture lets callers tell whether two snapshots need a texture reload.
 */
package com.oblatia.wallpapers.fx.panorama.themes;

import com.oblatia.wallpapers.fx.panorama.app.PanoramaSettings;

import java.io.File;

import unnamed.ExFactory;
import unnamed.StringUtils;

import unnamed.BoolIds;
import unnamed.IntegerIds;
import unnamed.NotSerialized;
import unnamed.StringIds;
import unnamed.WallpaperOption;

public class RendererConfig extends WallpaperOption {

    public String texBg = "";
    @NotSerialized
    public String texBgRandom;
    public boolean texBgRotateEnabled;
    public int texBgRotateInterval;
    public boolean waves;
    public float wavesStrength;
    public float wavesSpeed;
    public boolean panorama;
    public boolean trackOrientation;
    public float sensorsSens;
    public float panoramaFov;
    public int panoramaMode;
    public int forceScroll;
    public int forceScrollNumScreens;

    /**
     * Read once when the class loads; being a float, it makes the integer preferences below divide
     * as floats, so with a factor of 100 a stored 75 gives 0.75.
     */
    private static float floatScaleFactor = ExFactory.getResources().getInteger(IntegerIds.float_scale_factor);

    public RendererConfig() {
        loadSettings();
    }

    @Override
    public final boolean supportsReload() {
        return true;
    }

    public static RendererConfig create() {
        return new RendererConfig();
    }

    private void loadSettings() {
        PanoramaSettings cfg = PanoramaSettings.getInstance();
        texBg = cfg.getStringPref(StringIds.cfg_texBg, StringIds.def_texBg);
        texBgRotateInterval = cfg.getInt(StringIds.cfg_texBg_rotate_interval, IntegerIds.def_texBg_rotate_interval);
        final String bg = texBg;
        // rotation is enabled when the background points to a folder instead of a single image
        if (bg == null) {
            texBgRotateEnabled = false;
        } else {
            String fp;
            if (bg.startsWith("assets://")) {
                final int dotIndex = bg.lastIndexOf('.');
                final int separatorIndex = Math.max(bg.lastIndexOf('/'), bg.lastIndexOf('\\'));
                texBgRotateEnabled = dotIndex < separatorIndex;
            } else if (bg.startsWith("pack://")) {
                texBgRotateEnabled = false;
            } else {
                if (bg.startsWith("file://")) {
                    fp = bg.substring("file://".length());
                } else {
                    fp = bg;
                }
                // Any path that is not an existing regular file, whether a directory or a missing
                // path, turns rotation on.
                texBgRotateEnabled = !new File(fp).isFile();
            }
        }

        panorama = cfg.getBoolean(StringIds.cfg_panorama, BoolIds.def_panorama);
        panoramaMode = cfg.getInt(StringIds.cfg_panorama_mode, IntegerIds.def_panorama_mode);
        panoramaFov = cfg.getInt(StringIds.cfg_panorama_fov, IntegerIds.def_panorama_fov) / floatScaleFactor;
        trackOrientation = cfg.getBoolean(StringIds.cfg_track_orientation, BoolIds.def_track_orientation);
        sensorsSens = cfg.getScaledFloat(StringIds.cfg_sensors_sens, IntegerIds.def_sensors_sens);
        waves = cfg.getBoolean(StringIds.cfg_waves, BoolIds.def_waves);
        wavesStrength = cfg.getInt(StringIds.cfg_waves_strength, IntegerIds.def_waves_strength) / floatScaleFactor;
        wavesSpeed = cfg.getInt(StringIds.cfg_waves_speed, IntegerIds.def_waves_speed) / floatScaleFactor;

        forceScroll = cfg.getInt(StringIds.cfg_force_scroll, IntegerIds.def_force_scroll);
        forceScrollNumScreens = cfg.getInt(StringIds.cfg_force_scroll_num_screens, IntegerIds.def_force_scroll_num_screens);
    }

    @Override
    public final boolean isSameTexture(WallpaperOption other) {
        // A non-RendererConfig argument throws ClassCastException, while null passes the cast and
        // returns false. A match needs equal paths and rotation flags and, when rotating, equal
        // texBgRandom values.
        RendererConfig oc = (RendererConfig) other;
        return oc != null && StringUtils.equalsSafe(texBg, oc.texBg)
                && texBgRotateEnabled == oc.texBgRotateEnabled
                && (!texBgRotateEnabled || StringUtils.equalsSafe(texBgRandom, oc.texBgRandom));
    }
}
