/*
 * Runnable that notifyUpdated posts to the UI thread; it calls the service's onTick hook.
 */
package unnamed;

final class NotifyRunnable implements Runnable {
	final WeatherService service;

	NotifyRunnable(WeatherService service) {
		this.service = service;
	}

	public final void run() {
		service.onTick();
	}
}
