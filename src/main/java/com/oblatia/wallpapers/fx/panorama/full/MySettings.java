package com.oblatia.wallpapers.fx.panorama.full;

import com.oblatia.wallpapers.fx.panorama.ui.SettingsActivity;

/**
 * Subclass registered in MyApp as the replacement for SettingsActivity.
 */
public class MySettings extends SettingsActivity {
}
