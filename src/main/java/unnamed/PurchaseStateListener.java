/*
 * Gets only the new state, with true meaning purchased.
 */
package unnamed;

/**
 * Told when the purchase state of the purchase-all item changes.
 */
public interface PurchaseStateListener {
	void onPurchaseStateChanged(boolean purchased);
}
