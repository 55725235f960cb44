package unnamed;

/**
 * Listens for location changes
 */
final class LocationChangeListener implements LocationConsumer {

	/**
	 * Parent dialog
	 */
	final LocationDialog dialog;

	/**
	 * Create listener for the dialog
	 *
	 * @param dialog Parent dialog
	 */
	LocationChangeListener(LocationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLocation(GeoLocation location) {
		// Location updates are applied only while the dialog is in automatic mode and the location
		// has valid coordinates.
		TinyLog.logDebugFormatted("LocationDialog: location changed, automatic=%s", dialog.selection.valid);
		if (location.hasValidCoordinates() && dialog.selection.valid) {
			dialog.selection.copyFrom(location);
			dialog.refreshResults();
		}
	}
}
