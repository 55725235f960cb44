/*
 * Preference screen for the panorama wallpaper that builds its own preview renderer and reacts to
 * changes. onInitViews fills the background image choices from JPG and PNG files in the assets
 * root, wires click and change listeners, disables orientation tracking when neither a gyroscope
 * nor a rotation-vector sensor exists, and runs the background refresh once. The broadcast
 * receiver is registered only between onResume and onPause. Every preference change sets the
 * loading state and asks the ad controller for an interstitial.
 */
package com.oblatia.wallpapers.fx.panorama.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.pelmetix.lib.preference.FakePreferenceCategory;
import com.pelmetix.lib.preference.ImagePreference;
import com.oblatia.wallpapers.base.WallpaperRenderer;
import com.oblatia.wallpapers.fx.panorama.app.PanoramaRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import unnamed.BaseWallpaperPrefsActivity;
import unnamed.ExClassAlias;
import unnamed.ExpandableCategory;
import unnamed.InjectPreference;
import unnamed.PreferencesXml;
import unnamed.SensorHandler;
import unnamed.StringIds;

@ExClassAlias(layout = "R.layout.settings_activity")
@PreferencesXml(xml = "R.xml.main_prefs", namespace = "fx.panorama")
public abstract class SettingsActivity extends BaseWallpaperPrefsActivity {

    /**
     * Filled in onInitViews with prefBatterySaving only.
     */
    private HashSet batterySavingPrefs = new HashSet();

    @InjectPreference(key = "R.string.cfg_promo_app")
    Preference prefPromoApp;
    @InjectPreference(key = "R.string.cfg_cat_top")
    FakePreferenceCategory prefCatTop;
    @InjectPreference(key = "R.string.cfg_cat_bg")
    ExpandableCategory prefCatBg;
    @InjectPreference(key = "R.string.cfg_texBg")
    ImagePreference prefBgTex;
    @InjectPreference(key = "R.string.cfg_texBg_rotate_interval")
    Preference prefBgRotateInterval;
    @InjectPreference(key = "R.string.cfg_track_orientation")
    private CheckBoxPreference prefTrackOrientation;

    protected final String getBannerAdUnitId() {
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    protected final String getInterstitialAdUnitId() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    @Override
    protected final WallpaperRenderer createRenderer() {
        return new PanoramaRenderer(true, true);
    }

    @Override
    public final void onInitViews() {
        super.onInitViews();
        final List cl = new ArrayList();
        try {
            for (String f : getAssets().list("")) {
                if (f.endsWith(".jpg") || f.endsWith(".png")) {
                    cl.add("assets://" + f);
                }
            }
            // If listing throws IOException, setChoices is never called.
            prefBgTex.setChoices((String[]) cl.toArray(new String[cl.size()]));
        } catch (IOException ex) {
        }

        // Wired only when injection found the promo preference.
        if (prefPromoApp != null) {
            prefPromoApp.setOnPreferenceClickListener(this);
        }

        setChangeListenerForAll(this);

        batterySavingPrefs.clear();

        Collections.addAll(batterySavingPrefs, new Preference[] {prefBatterySaving});

        // Tracking needs at least one of the two sensors; with neither, the checkbox is disabled
        // and its summary gives the reason.
        if (!SensorHandler.isAvailable(Sensor.TYPE_GYROSCOPE)
                && !SensorHandler.isAvailable(Sensor.TYPE_ROTATION_VECTOR)) {
            prefTrackOrientation.setEnabled(false);
            prefTrackOrientation.setSummary(StringIds.track_orientation_unsupported);
        }

        // Run directly once here; later background changes run it again through the handler.
        refreshTask.run();
    }

    Runnable refreshTask = new BgTexRefresher(this);

    private BroadcastReceiver bgTexReceiver = new BgTexChangedReceiver(this);

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the receiver is registered afresh on each resume.
        registerReceiver(bgTexReceiver, new IntentFilter("com.hb.wp.fx.pn.bgtex.ch"));
    }

    @Override
    public void onPause() {
        try {
            // unregisterReceiver throws when the receiver is not registered; the catch keeps that
            // from stopping onPause before super.onPause runs.
            unregisterReceiver(bgTexReceiver);
        } catch (Exception ex) {
        }
        super.onPause();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == prefBgTex) {
            // Posted rather than run, so the refresh happens after this listener returns true and
            // the new value is stored.
            handler.post(refreshTask);
        }

        batterySavingPrefs.contains(preference);

        // Every change marks the configuration as changed; the loading indicator is only shown
        // (and the textures reloaded) for image preferences.
        setLoading(preference instanceof ImagePreference);

        // show interstitial if configuration changes
        adController.showInterstitial(null);

        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean res;
        if (preference == prefPromoApp) {
            // The promo entry is marked as changed before its dialog opens, and the click counts
            // as handled.
            onPreferenceChanged(prefPromoApp, true);
            new PromoAppDialog(this, this).show();
            res = true;
        } else {
            res = super.onPreferenceClick(preference);
        }
        return res;
    }
}
