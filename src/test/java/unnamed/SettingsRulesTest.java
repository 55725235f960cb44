/*
 * Each test starts MySettings through launch, then drives the screen through its controller, its
 * preferences and the renderer of its preview. Preferences are found by their key resources. A
 * preference's on-screen view is built by row, which finds the adapter position holding the
 * preference and asks the adapter for a view at that position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.wallpapers.fx.panorama.R;
import com.oblatia.wallpapers.fx.panorama.app.PanoramaSettings;
import com.oblatia.wallpapers.fx.panorama.full.MySettings;
import com.pelmetix.lib.preference.EnumPreference;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestRunner;
import tiny.lib.billing.BillingV3PurchaseActivity;

/**
 * The rules the settings screen's jobs rest on: values changed by another instance are read again
 * on resume, open dialogs pause the preview, a chosen album that is not bought shows the tip banner
 * that leads to the purchase, and a device without live wallpapers is told so.
 */
@RunWith(AppTestRunner.class)
public class SettingsRulesTest {
    /**
     * The flag decides whether the screen opens normally or with the exit dialog, so it is set
     * before the activity is built; idling afterwards runs what setup posted.
     */
    private static ActivityController<MySettings> launch(boolean liveWallpapers) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, liveWallpapers);
        ActivityController<MySettings> controller = Robolectric.buildActivity(MySettings.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Preference pref(MySettings activity, int keyRes) {
        return activity.findPreference(activity.getString(keyRes));
    }

    private static View row(MySettings activity, Preference pref) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // An identity comparison: the adapter must hold the very Preference objects that
            // findPreference returns.
            if (adapter.getItem(i) == pref) {
                // With a null convertView the adapter builds a new view for the position, bound to
                // the preference's current value.
                return adapter.getView(i, null, list);
            }
        }
        // Fails the test when the preference is not among the adapter's items.
        throw new AssertionError("not listed: " + pref.getKey());
    }

    @Test
    public void valuesAnotherInstanceChangedAreReadAgainOnResumeButNotAfterItsOwnReload() {
        ActivityController<MySettings> controller = launch(true);
        MySettings activity = controller.get();
        // Pausing first means the edits below are made while the screen is in the background, as
        // another instance would make them.
        controller.pause();

        PanoramaSettings.getInstance().getPreferences().edit()
                .putBoolean("cfg_waves", true)
                .putInt("cfg_waves_strength", 80)
                .putInt("cfg_panorama_fov", 12000)
                .putInt("cfg_force_scroll", 1)
                .putString("cfg_texBg", "assets://other.jpg")
                .commit();
        // the preview's own reload request changes nothing on the screen
        ReloadingWallpaperService.sendReloadRequest(activity.renderer.randomSeed, false);
        // Delivers the posted reload request before resume.
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        // Still unchecked although cfg_waves was stored as true: after a reload request carrying
        // the renderer's own seed, resume does not read the values again.
        assertFalse(((CheckBoxPreference) pref(activity, R.string.cfg_waves)).isChecked());

        controller.pause();
        // A seed one away from the renderer's counts as another instance's request, so this time
        // resume reads the stored values again.
        ReloadingWallpaperService.sendReloadRequest(activity.renderer.randomSeed + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        assertTrue(((CheckBoxPreference) pref(activity, R.string.cfg_waves)).isChecked());
        assertEquals(1, ((EnumPreference) pref(activity, R.string.cfg_force_scroll)).getValue());
        // The strength is read from the row's seek bar, so the check covers what is shown and not
        // only the stored value.
        PointSeekBar strength = row(activity, pref(activity, R.string.cfg_waves_strength)).findViewById(android.R.id.progress);
        assertEquals(80, strength.getValue());
        // The stored field of view must still be the 12000 written earlier, after the screen has
        // read the values again.
        assertEquals(12000, PanoramaSettings.getInstance().getPreferences().getInt("cfg_panorama_fov", 0));
    }

    @Test
    public void openPreferenceDialogsPauseThePreviewUntilTheLastOneCloses() {
        MySettings activity = launch(true).get();
        // The dialog open after launch is dismissed first, so that the renderer runs and the count
        // of open dialogs starts at zero.
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(activity.renderer.isPaused());

        // Opens are counted: after two opens the renderer stays paused through the first close and
        // runs again only after the second, going 2, 1, 0.
        activity.onPreferenceChanged(null, true);
        activity.onPreferenceChanged(null, true);
        assertTrue(activity.renderer.isPaused());
        activity.onPreferenceChanged(null, false);
        assertTrue(activity.renderer.isPaused());
        activity.onPreferenceChanged(null, false);
        assertFalse(activity.renderer.isPaused());

        // a close too many is not counted: the next open pauses again
        activity.onPreferenceChanged(null, false);
        activity.onPreferenceChanged(null, true);
        assertTrue(activity.renderer.isPaused());
    }

    @Test
    public void aChosenAlbumNotBoughtShowsTheTipBannerThatLeadsToThePurchase() {
        String album = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        // A folder path stored as cfg_texBg counts as a chosen album; it is written before launch
        // so the screen sees it during setup.
        PanoramaSettings.getInstance().getPreferences().edit().putString("cfg_texBg", album).commit();
        MySettings activity = launch(true).get();

        ViewGroup banner = activity.findViewById(ViewIds.tipBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        TextView tip = activity.findViewById(ViewIds.tipText);
        String[] tips = activity.getResources().getStringArray(R.array.tips);
        // The first tip shows at once and the second after tip_rotate_delay of looper time.
        assertEquals(tips[0], tip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.getResources().getInteger(R.integer.tip_rotate_delay)));
        assertEquals(tips[1], tip.getText().toString());

        banner.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The click starts the purchase activity with the upgrade product as sku, the same id
        // SettingsAfterPurchaseTest marks as owned.
        assertEquals(BillingV3PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.getString(PrefKey.upgradeProductId), intent.getStringExtra("sku"));
    }

    @Test
    public void aDeviceWithoutLiveWallpapersIsToldSoAndTheScreenCloses() {
        ActivityController<MySettings> controller = launch(false);
        MySettings activity = controller.get();
        // The exit dialog must be the first dialog shown on such a device, so no other dialog may
        // open before it.
        Dialog exit = ShadowDialog.getShownDialogs().get(0);
        assertTrue(exit instanceof ExitDialog);
        exit.dismiss();
        // Idling lets any work posted by the dismissal run before the finish is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Drives the rest of the lifecycle so the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }
}
