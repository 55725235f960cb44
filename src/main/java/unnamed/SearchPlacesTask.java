package unnamed;

/**
 * Task that performs places search
 */
final class SearchPlacesTask extends ExecutableTask {

	/**
	 * Parent dialog
	 */
	final LocationDialog dialog;

	/**
	 * Search string
	 */
	final String query;

	/**
	 * Create task with specified parameters
	 *
	 * @param dialog Parent dialog
	 * @param query  Search string
	 */
	SearchPlacesTask(LocationDialog dialog, String query) {
		this.dialog = dialog;
		this.query = query;
	}

	@Override
	public void run() {
		final MutableBoolean result = new MutableBoolean();
		try {
			// A null array means the search failed. An empty array means there were no matches,
			// which shows the empty view without an error toast.
			Place[] places = WeatherService.getProvider().searchPlaces(query);
			if (null == places || places.length == 0) {
				if (null != places) {
					result.value = true;
				}
				// The adapter is assigned off the UI thread and read only after the posted
				// runnable runs.
				dialog.adapter = null;
			} else {
				dialog.adapter = new PlaceAdapter(dialog, dialog.getContext(), places);
			}
		} finally {
			// The runnable is posted from finally so the UI is restored even when the search
			// throws.
			ExFactory.post(new SearchDoneRunnable(this, result));
		}
	}
}
