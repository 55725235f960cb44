/*
 * Reports a view's page count and whether it is loaded or destroyed.
 */
package unnamed;

public interface PagedView {
	int getPageCount();
	boolean isDestroyed();
	boolean isLoaded();
}
