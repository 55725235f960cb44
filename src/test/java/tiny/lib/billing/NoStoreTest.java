/*
 * Runs with a plain Application, so the app's own start does not run; ExFactory.init is called by
 * hand, and the billing bind action is made unbindable before BillingManager is first used. With
 * no service, checkInappSupported and queryInapp answer FALSE at once, not null, and a purchase
 * screen given sku, product and payload finishes straight away. One list records support changes
 * and product states, so their order is checked.
 */
package tiny.lib.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import unnamed.BillingActivity;
import unnamed.BillingManager;
import unnamed.ExFactory;
import unnamed.PurchaseState;

/**
 * A device without the store's billing service: billing is unsupported, nothing is owned, and a
 * purchase ends at once not done. A plain application, so the store is gone before the first
 * billing call.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class NoStoreTest {
	@Test
	public void withoutStoreNothingCanBeBought() {
		Application app = RuntimeEnvironment.getApplication();
		ExFactory.init(app);
		// Robolectric will refuse any bind for this action, which makes the device look as if it
		// has no billing service.
		shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		final ArrayList<String> events = new ArrayList<String>();
		BillingManager.registerActivity(new BillingActivity(null) {
			@Override
			public void onProductState(String productId, PurchaseState state, boolean restored) {
				events.add(productId + " " + state);
			}

			@Override
			public void onSupportChanged(boolean supported) {
				events.add("supported " + supported);
			}
		});

		assertEquals(Boolean.FALSE, BillingManager.checkInappSupported());
		assertEquals(Boolean.FALSE, BillingManager.queryInapp(null));

		Intent intent = new Intent(app, BillingV3PurchaseActivity.class)
				.putExtra("sku", "premium").putExtra("product", "inapp").putExtra("payload", "");
		BillingV3PurchaseActivity activity = Robolectric.buildActivity(BillingV3PurchaseActivity.class, intent).create().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		// The support-off notice comes first, then the cancel for premium; neither callback
		// carries a restored flag here.
		assertEquals("[supported false, premium CANCELED]", events.toString());
	}
}
