package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.oblatia.wallpapers.fx.panorama.R;
import com.oblatia.wallpapers.fx.panorama.full.MySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestRunner;

/**
 * Once the full version is bought (marked in the store stand-in by the test), the settings screen
 * opens without the purchase entries and without ads.
 */
@RunWith(AppTestRunner.class)
public class SettingsAfterPurchaseTest {
    @Test
    public void onceTheFullVersionIsBoughtItsEntriesAndTheAdsAreGone() {
        IInAppBillingService.Stub.markPurchased(RuntimeEnvironment.getApplication().getPackageName(),
                RuntimeEnvironment.getApplication().getString(PrefKey.upgradeProductId));
        // Runs before the activity is built, so the purchase state is already known when the
        // screen sets itself up.
        BillingManager.checkInappSupported();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
        MySettings activity = Robolectric.buildActivity(MySettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.findPreference(activity.getString(R.string.cfg_purchase_all)));
        assertNull(activity.findPreference(activity.getString(R.string.cfg_upgrade)));
        // Only the child count is checked: the container may still exist with no banner in it.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());
    }
}
