/*
 * A single shared preference store for the panorama wallpaper, kept under the name "fx.panorama"
 * and created on first use.
 */
package com.oblatia.wallpapers.fx.panorama.app;

import unnamed.ExFactory;
import unnamed.PreferenceStore;

/**
 * The panorama wallpaper's settings: the preferences the settings screen writes (its
 * PreferencesXml namespace "fx.panorama").
 */
public class PanoramaSettings extends PreferenceStore {
    private static PanoramaSettings instance;

    public PanoramaSettings() {
        super(ExFactory.getContext());
    }

    /**
     * Synchronized so that two first callers can't create two stores.
     */
    public static synchronized PanoramaSettings getInstance() {
        if (instance == null) {
            instance = new PanoramaSettings();
        }
        return instance;
    }

    @Override
    public String prefsName() {
        return "fx.panorama";
    }
}
