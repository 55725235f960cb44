package unnamed;

import android.location.Location;

/**
 * Updates selected location from given place
 */
final class LocationResolveTask extends ExecutableTask {

	/**
	 * Parent dialog
	 */
	final LocationDialog dialog;

	/**
	 * Place to request location of
	 */
	final Place place;

	/**
	 * Create task with specified parameters
	 *
	 * @param dialog Parent dialog
	 * @param place  Target place to lookup location
	 */
	LocationResolveTask(LocationDialog dialog, Place place) {
		this.dialog = dialog;
		this.place = place;
	}

	@Override
	public void run() {
		MutableBoolean result = new MutableBoolean();
		try {
			Location location;
			// The latitude test appears twice and no upper bound is checked on longitude; inside
			// these bounds no provider lookup is made.
			if (place.latitude >= -180.0F && place.latitude <= 180.0F
					&& place.longitude >= -180.0F && place.latitude <= 180.0F) {
				// Place already carries coordinates
				location = new Location((String) null);
				// reset clears any default fields so only the given coordinates remain set.
				location.reset();
				location.setLatitude(place.latitude);
				location.setLongitude(place.longitude);
			} else {
				location = WeatherService.getProvider().resolveLocation(place);
			}

			// A null location leaves result false and the selection unchanged; the completion step
			// then shows the failure toast.
			if (null != location) {
				dialog.selection.updateFrom(location);
				dialog.selection.setName(StringUtils.nullToEmpty(place.name));
				dialog.selection.extras = place.displayName;
				result.value = true;
			}
		} finally {
			// The completion step is posted even if the lookup throws, so the progress bar is
			// always hidden again.
			ExFactory.post(new LocationResolveDone(this, result));
		}
	}
}
