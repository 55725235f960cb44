/*
 * The clicked position picks an entry from DonatePreference.labelsOf(owner), and that string is
 * used as the product id to purchase.
 */
package unnamed;

import android.content.DialogInterface;

import com.oblatia.preference.DonatePreference;

/**
 * Click on a donate option: starts the purchase of that option's product.
 */
public final class DonateClickListener implements DialogInterface.OnClickListener {

	final DonatePreference owner;

	public DonateClickListener(DonatePreference owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An index past the array's end throws ArrayIndexOutOfBoundsException.
		BillingManager.startPurchaseActivity(DonatePreference.labelsOf(owner)[which]);
	}
}
