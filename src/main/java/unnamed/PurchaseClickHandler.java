/*
 * A false result leaves the click to the caller's normal handling.
 */
package unnamed;

/**
 * Handles a click on the purchase-all item first; true when it took the click.
 */
public interface PurchaseClickHandler {
	boolean handleClick();
}
