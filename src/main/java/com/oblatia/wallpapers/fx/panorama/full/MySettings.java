package com.oblatia.wallpapers.fx.panorama.full;

import unnamed.PanoramaSettingsActivity;

/**
 * Subclass registered in MyApp as the replacement for PanoramaSettingsActivity.
 */
public class MySettings extends PanoramaSettingsActivity {
}
