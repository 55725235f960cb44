/*
 * ok is the only answer; no product list comes with it.
 */
package unnamed;

/**
 * Gets BillingManager.queryInapp's answer once the store has given it: whether some in-app product
 * is owned.
 */
public interface PurchasesCallback {
	void onResult(boolean ok);
}
