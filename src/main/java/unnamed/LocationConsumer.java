package unnamed;

/**
 * Receives location updates through LocationUpdater callbacks.
 */
public interface LocationConsumer {
	
	/**
	 * Invoked when location data is available
	 * @param location The location data, valid or not
	 */
	void onLocation(GeoLocation location);

}
