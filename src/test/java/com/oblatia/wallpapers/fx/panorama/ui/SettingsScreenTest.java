/*
 * Launches MySettings the way a launcher would, through the package's launch intent on a device
 * declaring live-wallpaper support, and checks one job of the screen per test. The jobs are
 * layout, saving and reloading the running wallpaper, orientation tracking off, the how-to dialog,
 * the full-screen preview, apply, purchase and donate, the action row and the promo entry. The
 * static helpers find a preference by key or title and build its list row, so the widgets inside
 * it can be driven. The how-to dialog opens on launch whenever no wallpaper is active, so most
 * tests dismiss it first.
 */
package com.oblatia.wallpapers.fx.panorama.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oblatia.wallpapers.fx.panorama.R;
import com.oblatia.wallpapers.fx.panorama.app.PanoramaSettings;
import com.oblatia.wallpapers.fx.panorama.full.MySettings;
import com.oblatia.wallpapers.fx.panorama.full.MyWallpaper;

import host.BoundWallpaper;
import host.NativeLog;
import host.Taps;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestRunner;
import tiny.lib.billing.BillingV3PurchaseActivity;
import unnamed.PointSeekBar;
import unnamed.ReloadingWallpaperService;

/**
 * The settings screen as the launcher opens it (MySettings, the manifest's launcher activity, on a
 * device with live wallpapers): each of its jobs, one test each.
 */
@RunWith(AppTestRunner.class)
public class SettingsScreenTest {
    private PackageManager pm;

    @Before
    public void setUp() {
        pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Set before every test, so the screen always runs as on a device with live wallpapers.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
    }

    /**
     * Asserts that the launch intent resolves to MySettings, runs the activity through setup, and
     * idles the main looper so work posted during startup, such as the how-to dialog, has run.
     */
    static ActivityController<MySettings> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MySettings.class.getName(), intent.getComponent().getClassName());
        ActivityController<MySettings> controller = Robolectric.buildActivity(MySettings.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The row of pref in the list, as the list shows it. */
    static View row(MySettings activity, Preference pref) {
        // Matches by identity against the adapter's items and builds a fresh view with getView, so
        // widgets can be found without a layout pass. It throws AssertionError when the preference
        // is not listed.
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == pref) {
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("not listed: " + pref.getKey() + " " + pref.getTitle());
    }

    /**
     * Returns what findPreference returns, and the purchase test relies on that being null for a
     * removed entry.
     */
    static Preference pref(MySettings activity, int keyRes) {
        return activity.findPreference(activity.getString(keyRes));
    }

    /**
     * Casts every adapter item to Preference and returns the first whose title text equals the
     * string; it throws AssertionError when none does.
     */
    static Preference prefTitled(MySettings activity, int titleRes) {
        ListAdapter adapter = activity.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Preference p = (Preference) adapter.getItem(i);
            if (activity.getString(titleRes).equals(String.valueOf(p.getTitle()))) {
                return p;
            }
        }
        throw new AssertionError("no entry " + activity.getString(titleRes));
    }

    @Test
    public void theLauncherOpensTheScreenWithThePreviewAboveThePreferences() {
        MySettings activity = launch().get();

        ViewGroup container = activity.findViewById(R.id.container);
        assertTrue(container.getChildAt(0) instanceof GLSurfaceView);
        assertEquals("fx.panorama", activity.getPreferenceManager().getSharedPreferencesName());
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = activity.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(String.valueOf(((Preference) adapter.getItem(i)).getTitle()));
        }
        // the empty top row the preview shows through, then the preferences
        assertEquals(activity.getString(R.string.cfg_cat_top), ((Preference) adapter.getItem(0)).getKey());
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList("Background", "Slideshow interval",
                "Panorama", "Field of view", "Track orientation", "Waves", "Full-screen preview", "How to use",
                "Purchase all", "Donate")));
    }

    @Test
    public void aChangeIsSavedAndTheRunningWallpaperReloadsWithIt() throws Exception {
        BoundWallpaper wallpaper = BoundWallpaper.bind(MyWallpaper.class, false);
        String r = NativeLog.lastRenderer();
        NativeLog.await(r, "texture slot 0 assets://panorama.jpg");
        ActivityController<MySettings> controller = launch();
        MySettings activity = controller.get();
        // the wallpaper is active: no how-to dialog by itself
        assertNull(ShadowDialog.getLatestDialog());

        CheckBoxPreference waves = (CheckBoxPreference) pref(activity, R.string.cfg_waves);
        Taps.click(activity, waves);
        assertTrue(waves.isChecked());

        PointSeekBar interval = row(activity, pref(activity, R.string.cfg_texBg_rotate_interval))
                .findViewById(android.R.id.progress);
        shadowOf(interval).getOnSeekBarChangeListener().onStartTrackingTouch(interval);
        // The value is set between start and stop of tracking, as a drag would; the saved 600 is
        // checked after onStopTrackingTouch.
        interval.setValue(600);
        shadowOf(interval).getOnSeekBarChangeListener().onStopTrackingTouch(interval);

        PanoramaSettings settings = PanoramaSettings.getInstance();
        assertTrue(settings.getPreferences().getBoolean("cfg_waves", false));
        assertEquals(600, settings.getPreferences().getInt("cfg_texBg_rotate_interval", 0));

        // leaving the screen tells the running wallpaper, which reads its settings again
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> configs = NativeLog.await(r, "config ", 2);
        assertTrue(configs.get(1), configs.get(1).contains(" waves=1 "));
        assertTrue(configs.get(1), configs.get(1).contains(" texBgRotateInterval=600"));
        wallpaper.destroy();
    }

    @Test
    public void trackOrientationIsOffOnADeviceWithoutGyroscopeOrRotationSensor() {
        MySettings activity = launch().get();
        Preference track = pref(activity, R.string.cfg_track_orientation);
        assertFalse(track.isEnabled());
        assertEquals(activity.getString(R.string.track_orientation_unsupported), track.getSummary());
    }

    @Test
    public void howToUseShowsByItselfWhileTheWallpaperIsNotActiveAndOnItsEntry() {
        assertFalse(ReloadingWallpaperService.isActive());
        MySettings activity = launch().get();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
        shown.dismiss();

        Taps.click(activity, pref(activity, R.string.cfg_how_to_use));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullScreenPreviewOpensThePreviewScreenWithoutItsBar() {
        MySettings activity = launch().get();
        Taps.click(activity, pref(activity, R.string.cfg_fullscreen_preview));
        Intent intent = Taps.nextStarted(activity);
        assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("hide_bar", false));
        assertNotNull(intent.getStringExtra("config"));
    }

    @Test
    public void applyOpensTheSystemsChooserForThisWallpaperAndHidesWhileItIsActive() throws Exception {
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // the system's live wallpaper picker
        ActivityInfo picker = new ActivityInfo();
        picker.packageName = "com.android.wallpaper.livepicker";
        picker.name = "com.android.wallpaper.livepicker.LiveWallpaperChange";
        picker.exported = true;
        shadowOf(pm).addOrUpdateActivity(picker);
        shadowOf(pm).addIntentFilterForActivity(new ComponentName(picker.packageName, picker.name), filter);

        ActivityController<MySettings> controller = launch();
        MySettings activity = controller.get();
        View apply = activity.findViewById(R.id.apply_wp);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        Intent intent = Taps.nextStarted(activity);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, MyWallpaper.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        BoundWallpaper wallpaper = BoundWallpaper.bind(MyWallpaper.class, false);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, apply.getVisibility());
        wallpaper.destroy();
    }

    @Test
    public void purchaseAllBuysThePremiumProductAndDonateOffersItsAmounts() {
        MySettings activity = launch().get();
        ShadowDialog.getLatestDialog().dismiss();
        // the upgrade entry is taken away on every path
        assertNull(pref(activity, R.string.cfg_upgrade));

        Taps.click(activity, pref(activity, R.string.cfg_purchase_all));
        Intent intent = Taps.nextStarted(activity);
        assertEquals(BillingV3PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.upgrade_product_id), intent.getStringExtra("sku"));

        Taps.click(activity, pref(activity, R.string.cfg_donate));
        AlertDialog donate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(donate.isShowing());
        assertEquals(2, donate.getListView().getAdapter().getCount());
        assertEquals("Small donation", donate.getListView().getAdapter().getItem(0));
    }

    @Test
    public void theActionsRateShareAndShowTheStoreAndTheAboutBox() {
        MySettings activity = launch().get();
        ShadowDialog.getLatestDialog().dismiss();

        // the action row: rate, facebook, twitter, google+, share, more apps
        ViewGroup actions = row(activity, pref(activity, R.string.cfg_prefs_actions)).findViewById(android.R.id.widget_frame);
        assertEquals(6, actions.getChildCount());
        List<Intent> started = new ArrayList<Intent>();
        for (int i = 0; i < actions.getChildCount(); i++) {
            actions.getChildAt(i).performClick();
            started.add(Taps.nextStarted(activity));
        }
        String pkg = activity.getPackageName();
        // The first button opens this package's store page with the search feature tag, and the
        // last opens a publisher query.
        assertEquals(Uri.parse("https://market.android.com/details?id=" + pkg + "&feature=search_result"), started.get(0).getData());
        assertEquals(Uri.parse("http://www.facebook.com/ExampleStudio"), started.get(1).getData());
        assertEquals(Uri.parse("http://twitter.com/ExampleStudio"), started.get(2).getData());
        assertEquals(Uri.parse("https://plus.google.com/+ExampleStudio"), started.get(3).getData());
        // The fifth button shares a SEND intent whose text ends with this package's store path.
        assertEquals(Intent.ACTION_SEND, started.get(4).getAction());
        assertTrue(started.get(4).getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));
        assertTrue(started.get(5).getData().toString().contains("pub:Example+Studio"));

        Taps.click(activity, prefTitled(activity, R.string.share_pref_title));
        assertEquals(Intent.ACTION_CHOOSER, Taps.nextStarted(activity).getAction());
        Taps.click(activity, prefTitled(activity, R.string.rate_app));
        assertTrue(Taps.nextStarted(activity).getData().toString().contains("id=" + pkg));
        Taps.click(activity, prefTitled(activity, R.string.about_title));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePromoAppEntryTellsOfTheOtherAppAndOpensItsStorePage() {
        MySettings activity = launch().get();
        ShadowDialog.getLatestDialog().dismiss();
        Taps.click(activity, pref(activity, R.string.cfg_promo_app));
        AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        promo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Taps.nextStarted(activity).getData().toString().contains("id=" + activity.getString(R.string.promo_app_package)));
    }
}
