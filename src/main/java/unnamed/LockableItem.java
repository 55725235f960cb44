/*
 * Two independent state queries; nothing here ties one to the other.
 */
package unnamed;

/**
 * An item that can be locked, or wait for a state to be known.
 */
public interface LockableItem {
	boolean isLocked();

	boolean isPending();
}
