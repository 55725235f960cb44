/*
 * Enables or disables the owning DonatePreference whenever support changes; all other callbacks
 * keep their empty defaults.
 */
package unnamed;

import com.oblatia.preference.DonatePreference;

/**
 * Billing callback of the donate item: it can be used only while in-app billing is supported.
 */
public final class DonateBillingCallback extends BillingActivity {

	final DonatePreference owner;

	public DonateBillingCallback(DonatePreference owner) {
		// No activity is given, so getActivity() returns null here.
		super(null);
		this.owner = owner;
	}

	@Override
	public void onSupportChanged(boolean value) {
		owner.setEnabled(value);
	}
}
