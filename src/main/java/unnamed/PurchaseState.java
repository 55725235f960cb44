/*
 * PurchaseFlow reports CANCELED for any ending where the sku is not counted as bought.
 */
package unnamed;

/**
 * State of an in-app product reported to BillingActivity.onProductState.
 */
public enum PurchaseState {
	PURCHASED,
	CANCELED
}
