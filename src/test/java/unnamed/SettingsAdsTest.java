package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.oblatia.wallpapers.fx.panorama.R;
import com.oblatia.wallpapers.fx.panorama.full.MySettings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTestRunner;

/**
 * Ads on the settings screen as the launcher opens it: the banner lives in R.id.ad_container with
 * the screen, an interstitial is asked for and, never loaded by the ad stand-in, lets back leave
 * the screen at once.
 */
@RunWith(AppTestRunner.class)
public class SettingsAdsTest {
    @Test
    public void theScreenShowsTheBannerAndAsksForAnInterstitial() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
        ActivityController<MySettings> controller = Robolectric.buildActivity(MySettings.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MySettings activity = controller.get();

        ViewGroup container = activity.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(activity.getString(PrefKey.AD_BANNER_UNIT), banner.getAdUnitId());
        assertNotNull(banner.getLastRequest());
        assertFalse(banner.isPaused());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(activity.adController.interstitialAd.getLastRequest());

        controller.pause();
        assertTrue(banner.isPaused());
        controller.resume();
        assertFalse(banner.isPaused());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(banner.isDestroyed());

        // a later change of the app's state reaches no destroyed screen: a listener registered
        // after the screen's is told after it, on the same thread
        final boolean[] heard = new boolean[1];
        Events.register(new EventListener() {
            @Override
            public void onEvent(String event, Object... args) {
                heard[0] = true;
            }
        }, AppBase.ACTION_CHANGED);
        Events.fire(AppBase.ACTION_CHANGED);
        long end = System.currentTimeMillis() + 10000;
        while (!heard[0]) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, container.getChildCount());
    }
}
