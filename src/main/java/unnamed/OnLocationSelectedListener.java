package unnamed;

/**
 * Listener for {@link LocationDialog} events
 */
public interface OnLocationSelectedListener {

	/**
	 * Called when dialog closed
	 *
	 * @param dialog Dialog that is closed
	 * @param result True if the new location was accepted
	 */
	void onResult(LocationDialog dialog, boolean result);
}
