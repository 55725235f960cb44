package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.utils.AdContainerFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;

/**
 * Once something is bought (marked in the store stand-in by the test), AdManager takes the banner
 * and the interstitial away.
 */
@RunWith(AppTestRunner.class)
public class AdsAfterPurchaseTest {
	@Test
	public void noAdsOnceSomethingIsBought() {
		ExActivity activity = Robolectric.buildActivity(ExActivity.class).setup().get();
		AdContainerFrame container = new AdContainerFrame(activity, null);
		App.getSettings().isReady();
		// Runs what setup posted to the main looper before the ads are first refreshed.
		shadowOf(Looper.getMainLooper()).idle();
		AdManager manager = new AdManager(activity.getWindow().getDecorView(), activity).setAdContainer(container).refreshAds();
		assertEquals(1, container.getChildCount());

		IInAppBillingService.Stub.markPurchased(activity.getPackageName(), "premium");
		BillingManager.checkInappSupported();
		assertFalse(App.getSettings().isReady());

		manager.refreshAds();
		// A count of 1 before and 0 after shows that refreshAds takes away a banner it added
		// earlier, not only that it stops adding one.
		assertEquals(0, container.getChildCount());
		assertEquals(View.GONE, container.getVisibility());
		assertNull(manager.interstitialAd);
	}
}
