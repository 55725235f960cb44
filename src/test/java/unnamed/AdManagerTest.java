/*
 * Tests AdManager with a real activity built by setup and an AdContainerFrame. setUp asks the
 * settings whether they are ready and idles the main looper, so the billing answer has arrived
 * before any manager is made. newManager builds a manager on the activity's decor view, sets the
 * container and calls refreshAds, which puts the banner in and may create an interstitial. Whether
 * it does depends on LAST_INTERSTITIAL_SHOWN and LAST_INTERSTITIAL_CLICK, which the tests write
 * straight into storage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.utils.AdContainerFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;

import java.time.Duration;

/**
 * Ads as a screen runs them through AdManager: the banner goes into its container and follows the
 * screen's pause, resume and destroy; an interstitial is asked for within its time limits and,
 * never loaded by the ad stand-in, lets the action run at once.
 */
@RunWith(AppTestRunner.class)
public class AdManagerTest {
	private ExActivity activity;
	private AdContainerFrame container;
	private PreferenceStore storage;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ExActivity.class).setup().get();
		container = new AdContainerFrame(activity, null);
		storage = App.getSettings().getStorage();
		// the billing answer (nothing bought) comes once the store's service is bound
		App.getSettings().isReady();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AdManager newManager() {
		// setAdContainer and refreshAds return the manager, so the chain yields it ready;
		// refreshAds needs the container set first to place the banner.
		return new AdManager(activity.getWindow().getDecorView(), activity).setAdContainer(container).refreshAds();
	}

	@Test
	public void bannerLivesInItsContainerWithTheScreen() {
		assertTrue(App.getSettings().isReady());
		AdManager manager = newManager();

		// Exactly one child: the banner view, with the container made visible.
		assertEquals(1, container.getChildCount());
		AdView banner = (AdView) container.getChildAt(0);
		assertEquals(View.VISIBLE, container.getVisibility());
		// The unit id comes from the string resource named by PrefKey.AD_BANNER_UNIT.
		assertEquals(activity.getString(PrefKey.AD_BANNER_UNIT), banner.getAdUnitId());
		assertNotNull(banner.getLastRequest());

		manager.pauseBanner();
		assertTrue(banner.isPaused());
		manager.resumeBanner();
		assertFalse(banner.isPaused());
		manager.destroyBanner();
		assertTrue(banner.isDestroyed());
	}

	@Test
	public void interstitialIsAskedForAndTheActionRunsAtOnce() {
		AdManager manager = newManager();
		assertNotNull(manager.interstitialAd);
		// The interstitial exists at once but has not yet sent a request.
		assertNull(manager.interstitialAd.getLastRequest());
		// the request goes out 500 ms later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNotNull(manager.interstitialAd.getLastRequest());

		final boolean[] ran = new boolean[1];
		boolean shown = manager.showInterstitial(new Runnable() {
			@Override
			public void run() {
				ran[0] = true;
			}
		});
		// false means not shown; the manager then runs the action itself, at once.
		assertFalse(shown);
		assertTrue(ran[0]);
		// a not-loaded interstitial is no skipped chance
		assertEquals(0, storage.getInt(PrefKey.INTERSTITIAL_SHOWN_COUNT, 0));
	}

	@Test
	public void interstitialWaitsAfterOneWasShownOrClicked() {
		long now = System.currentTimeMillis();
		storage.putLong(PrefKey.LAST_INTERSTITIAL_SHOWN, now - 60 * 1000L);
		// Shown one minute ago: no interstitial is created.
		assertNull(newManager().interstitialAd);

		storage.putLong(PrefKey.LAST_INTERSTITIAL_SHOWN, now - 4 * 60 * 1000L);
		storage.putLong(PrefKey.LAST_INTERSTITIAL_CLICK, now - 30 * 60 * 1000L);
		// Shown four minutes ago is allowed, but a click 30 minutes ago still blocks it.
		assertNull(newManager().interstitialAd);

		storage.putLong(PrefKey.LAST_INTERSTITIAL_CLICK, now - 61 * 60 * 1000L);
		// A click 61 minutes ago no longer blocks it. Together: a show blocks for between 1 and 4
		// minutes, and a click for between 30 and 61 minutes.
		assertNotNull(newManager().interstitialAd);

		// times in the future (clock set back) count as never
		storage.putLong(PrefKey.LAST_INTERSTITIAL_SHOWN, now + 60 * 60 * 1000L);
		// Both times are one hour ahead of now and are treated as if they never happened.
		storage.putLong(PrefKey.LAST_INTERSTITIAL_CLICK, now + 60 * 60 * 1000L);
		assertNotNull(newManager().interstitialAd);
	}
}
