/*
 * Base listener that BillingManager calls back on billing changes. Every callback is empty, so a
 * subclass overrides only the ones it needs. getActivity returns whatever was passed to the
 * constructor, and DonateBillingCallback passes null.
 */
package unnamed;

import android.app.Activity;

/**
 * Listener of BillingManager (registerActivity / unregisterActivity): told when in-app billing
 * support changes, when a product's state is known, and when the owned products have changed.
 */
public class BillingActivity {

	private final Activity activity;

	public BillingActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param restored true when the state was read from the store's list of owned products, false
	 *                 when it is how a purchase started now ended
	 */
	public void onProductState(String productId, PurchaseState state, boolean restored) {
	}

	/** The owned products have changed. */
	public void refresh() {
	}

	public void onSupportChanged(boolean supported) {
	}

	public Activity getActivity() {
		return activity;
	}
}
