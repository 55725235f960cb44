/*
 * Holds one activity, product type, sku and payload. start hands the run to BillingManager. buy
 * takes the bound billing service, or null, and either launches the store screen under
 * REQUEST_PURCHASE or falls through to finish and closes the activity. handleActivityResult must
 * be fed the host activity's results and acts only on that request code. Every ending goes through
 * finish, which reports PURCHASED or CANCELED by whether BillingManager now counts the sku as
 * bought.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * One purchase run from an activity: asks the store for its buy screen and starts it for a result;
 * when the store gives none, or once the result is back, the owned products are read again and the
 * listeners are told how the purchase ended.
 */
public final class PurchaseFlow {

	static final int REQUEST_PURCHASE = 10001;

	private final Activity activity;
	private final String product;
	private final String sku;
	private final String payload;

	PurchaseFlow(Activity activity, String product, String sku, String payload) {
		this.activity = activity;
		this.product = product;
		this.sku = sku;
		this.payload = payload;
	}

	public void start() {
		BillingManager.start(this);
	}

	void buy(IInAppBillingService service) {
		if (service != null) {
			try {
				Bundle result = service.getBuyIntent(BillingManager.API_VERSION, activity.getPackageName(), sku, product, payload);
				int code = result.getInt("RESPONSE_CODE");
				PendingIntent buyIntent = result.getParcelable("BUY_INTENT");
				if (code == BillingManager.RESULT_OK && buyIntent != null) {
					// Returning here skips finish; the outcome is reported once the result comes
					// back through handleActivityResult.
					activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_PURCHASE, new Intent(), 0, 0, 0);
					return;
				}
				// Ownership is read again first, so the finish below can report PURCHASED for an
				// item already owned.
				if (code == BillingManager.RESULT_ITEM_ALREADY_OWNED) {
					BillingManager.checkInappSupported();
				}
			} catch (RemoteException e) {
				TinyLog.logThrowable("purchase failed", e);
			} catch (IntentSender.SendIntentException e) {
				TinyLog.logThrowable("purchase failed", e);
			}
		}
		finish();
		activity.finish();
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PURCHASE) {
			return;
		}
		// Only a confirmed store success refreshes ownership. A cancel or an error still reaches
		// finish, which then reports by the ownership known before.
		if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", 0) == BillingManager.RESULT_OK) {
			BillingManager.checkInappSupported();
		}
		finish();
	}

	private void finish() {
		BillingManager.onPurchaseResult(sku, BillingManager.isProductPurchased(sku) ? PurchaseState.PURCHASED : PurchaseState.CANCELED);
	}
}
