/*
 * Callback for a click on a header tab, identified by tabId.
 */
package unnamed;

public interface HeaderTabClickListener {
	public void onTabClick(int tabId);
}
