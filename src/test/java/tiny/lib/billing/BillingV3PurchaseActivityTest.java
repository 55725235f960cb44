/*
 * Tests BillingV3PurchaseActivity as BillingManager starts it. The listener registered in setUp
 * records each product-state callback as "id state restored" in states, so checks compare strings
 * like "[premium CANCELED false]". The activity is built from the started intent, and the main
 * looper is idled so the purchase flow's posted steps have run before the screen and the manager's
 * answers are checked.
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

import org.junit.Before;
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
 * The purchase screen as the program opens it (BillingManager.startPurchaseActivity): the store
 * stand-in sells nothing, so the purchase ends not done and nothing is owned.
 */
@RunWith(AppTestRunner.class)
public class BillingV3PurchaseActivityTest {
	private Application app;
	private final ArrayList<String> states = new ArrayList<String>();
	/**
	 * Made with a null argument, since only onProductState is used; each test gets its own states
	 * list through a new test instance.
	 */
	private final BillingActivity listener = new BillingActivity(null) {
		@Override
		public void onProductState(String productId, PurchaseState state, boolean restored) {
			states.add(productId + " " + state + " " + restored);
		}
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		BillingManager.registerActivity(listener);
	}

	@Test
	public void purchaseEndsNotPurchased() {
		BillingManager.startPurchaseActivity("premium");
		// The manager starts the screen through the application context, so the intent is in the
		// application's queue, not an activity's.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(BillingV3PurchaseActivity.class.getName(), intent.getComponent().getClassName());

		BillingV3PurchaseActivity activity = Robolectric.buildActivity(BillingV3PurchaseActivity.class, intent).create().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertEquals("[premium CANCELED false]", states.toString());
		assertFalse(BillingManager.isProductPurchased("premium"));
		assertFalse(BillingManager.isPurchased());
		// Both answers are Boolean objects and compared by equals. Once the flow has run, support
		// is known (TRUE), and queryInapp answers FALSE while nothing is owned.
		assertEquals(Boolean.TRUE, BillingManager.checkInappSupported());
		assertEquals(Boolean.FALSE, BillingManager.queryInapp(null));
	}

	@Test
	public void screenWithoutProductClosesAtOnce() {
		// The intent carries only "product", with no "sku". The screen then finishes on create,
		// sends no product callback and starts no activity for a result.
		Intent intent = new Intent(app, BillingV3PurchaseActivity.class).putExtra("product", "inapp");
		BillingV3PurchaseActivity activity = Robolectric.buildActivity(BillingV3PurchaseActivity.class, intent).create().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertTrue(states.isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
