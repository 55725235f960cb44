/*
 * Relays billing events to an AutoLocationPreference: support changes toggle whether it is
 * enabled, and a state report for its own product sets its auto-location flag.
 */
package unnamed;

import android.app.Activity;

/**
 * Pro state callback for auto location
 */
final class AutoLocationCallback extends BillingActivity {

	/**
	 * Owner preference
	 */
	final AutoLocationPreference owner;

	/**
	 * Create callback for specified preference
	 *
	 * @param owner Owner preference
	 */
	AutoLocationCallback(AutoLocationPreference owner) {
		super(null);
		this.owner = owner;
	}

	@Override
	public void onSupportChanged(boolean value) {
		super.onSupportChanged(value);
		owner.setEnabled(value);
	}

	@Override
	public void onProductState(String productKey, PurchaseState purchaseState, boolean installing) {
		if (StringUtils.equalsSafe(productKey, owner.key)) {
			// Every state other than CANCELED counts as active, so a pending purchase also turns
			// auto location on.
			owner.setAutoLocation(purchaseState != PurchaseState.CANCELED);
		}
	}

	@Override
	public Activity getActivity() {
		Activity a;
		try {
			a = new PreferenceManagerHelper(owner.getPreferenceManager()).getActivity();
		} catch (Exception e) {
			// If the preference manager's activity cannot be read, any exception falls back to the
			// topmost stacked activity.
			a = ActivityStack.getTopActivity();
		}
		return a;
	}
}
