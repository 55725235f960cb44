/*
 * Follows BillingManager through binding the billing service and a repeat purchase. Before the
 * main looper runs, support and owned state are null, meaning not yet known. Idling delivers the
 * bind, which reports support and then a refresh. Marking album_pack bought on the service Stub
 * changes nothing the manager already holds. Only the purchase flow's "already owned" answer makes
 * it read the owned list again, which reports the product once as restored (true) and once as not
 * (false), with a refresh between.
 */
package tiny.lib.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.BillingActivity;
import unnamed.BillingManager;
import unnamed.PurchaseState;

/**
 * A product the test marks bought in the store stand-in: the program's billing front end finds it
 * and unlocks it; until the store is asked again, it stays locked.
 */
@RunWith(AppTestRunner.class)
public class PremiumUnlockTest {
	@Test
	public void productBoughtInTheStoreUnlocks() {
		Application app = RuntimeEnvironment.getApplication();
		final ArrayList<String> events = new ArrayList<String>();
		BillingManager.registerActivity(new BillingActivity(null) {
			@Override
			public void onProductState(String productId, PurchaseState state, boolean restored) {
				events.add(productId + " " + state + " " + restored);
			}

			@Override
			public void refresh() {
				events.add("refresh");
			}

			@Override
			public void onSupportChanged(boolean supported) {
				events.add("supported " + supported);
			}
		});

		// unknown until the store's service is bound
		assertNull(BillingManager.checkInappSupported());
		assertNull(BillingManager.queryInapp(null));
		// Idling runs the service connection that the first billing calls started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[supported true, refresh]", events.toString());
		// FALSE after binding means the owned list was read and is empty.
		assertEquals(Boolean.FALSE, BillingManager.queryInapp(null));

		// Marked by package name and product id; the manager is not told.
		IInAppBillingService.Stub.markPurchased(app.getPackageName(), "album_pack");
		// Still false: the manager answers from its own owned list, which was read before the
		// mark.
		assertFalse(BillingManager.isProductPurchased("album_pack"));

		// buying it again: the store answers "already owned", the owned list is read again
		BillingManager.startPurchaseActivity("album_pack");
		Intent intent = shadowOf(app).getNextStartedActivity();
		BillingV3PurchaseActivity activity = Robolectric.buildActivity(BillingV3PurchaseActivity.class, intent).create().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertTrue(BillingManager.isProductPurchased("album_pack"));
		assertTrue(BillingManager.isPurchased());
		// Only the marked product is owned. isPurchased is already true with album_pack alone, and
		// premium stays locked.
		assertFalse(BillingManager.isProductPurchased("premium"));
		assertEquals(Boolean.TRUE, BillingManager.queryInapp(null));
		assertEquals("[supported true, refresh, album_pack PURCHASED true, refresh, album_pack PURCHASED false]", events.toString());
	}
}
