/*
 * Two flags read separately; neither is defined in terms of the other here.
 */
package unnamed;

/**
 * An item unlocked by a purchase.
 */
public interface PremiumItem {
	boolean isUnlocked();

	boolean isPremiumLocked();
}
