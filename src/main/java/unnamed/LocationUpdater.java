/*
 * Keeps one shared location, fed by the platform LocationManager and by registered
 * LocationProvider sources, and pushes it to LocationConsumer callbacks through an EventInvoker on
 * the UI handler. addCallback starts updates, and removeCallback stops them when no callback is
 * left. Incoming fixes are applied at once, but callbacks hear of them after a two-second delay.
 * location is the live fix, while current mirrors what was last passed to saveLocation, which runs
 * only when the two differ. Subclasses supply persistence and may veto replacements via
 * shouldReplaceLocation.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.LinkedList;

public abstract class LocationUpdater implements LocationListener, LocationCallback2 {

	private static LocationUpdater instance;	
	private static boolean noProviderWarned;
	
	private final LinkedList<LocationProvider> listeners = new LinkedList<>();
	private Listener2 notifier = new CallbackDispatcher(this);
	
	private GeoLocation current;
	GeoLocation location;
	
	private LocationProvider lastSource;
	private boolean updatesRegistered;
	
	EventInvoker dispatcher = new EventInvoker(ExFactory.getUiHandler(), notifier);
	
	private Runnable refreshTask = new RefreshRunnable(this);
	
	private final LocationManager locationManager = (LocationManager) ExFactory.getSystemService(Context.LOCATION_SERVICE);
	private final Handler handler = Threads.getNamedHandler("location-updater", null);
	
	/**
	 * The first call creates the instance through ExFactory, loads the saved location and copies
	 * it into current, so the two start out equal.
	 */
	public static synchronized LocationUpdater getInstance() {
		if (instance == null) {
			instance = (LocationUpdater) ExFactory.getInstance(LocationUpdater.class);
			instance.location = instance.loadLocation();
			instance.current = new GeoLocation(instance.location);
		}
		return instance;
	}
	
	protected abstract void saveLocation(GeoLocation newLocation);
	
	protected abstract GeoLocation loadLocation();
	
	public final void addListener(LocationProvider listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	private String getBestProvider() {
		Criteria crit = new Criteria();
		crit.setAccuracy(Criteria.ACCURACY_COARSE);
		return locationManager.getBestProvider(crit, true /* enabled */);
	}
	
	public final boolean hasProvider() {
		return getBestProvider() != null;
	}
	
	/**
	 * Registers at most once until stopUpdates clears the flag. The given provider, or the best
	 * enabled coarse one when null, is asked for updates every 150 s or 500 m on the handler's
	 * looper, and each extra source is attached as well.
	 */
	private void requestUpdates(String provider) {
		synchronized (this) {
			if (!updatesRegistered) {
				String targetProvider;
				if (provider == null) {
					targetProvider = getBestProvider();
				}
				else targetProvider = provider;
					
				if (targetProvider == null) {
					// The missing-provider error is logged once, until a registration succeeds
					// again.
					if (!noProviderWarned) {
						TinyLog.logErrorMessage("LocationUpdater", "Location provider for COARSE returned null");
					}
					noProviderWarned = true;
				}
				else {
					noProviderWarned = false;
					locationManager.requestLocationUpdates(targetProvider, 150000 /* ms */, 500f /* metres */, this, handler.getLooper());
					for (LocationProvider listener : listeners) {
						listener.addListener(this, handler);
					}
					updatesRegistered = true;
				}
			}
		}
	}
	
	/**
	 * Starts or stops updates according to whether any callback remains registered.
	 */
	public final void refreshUpdates() {
		if (dispatcher.refs.isEmpty()) {
			stopUpdates();
		}
		else {
			requestUpdates(null);
		}
	}
	
	/**
	 * Unregisters from all sources and, if it did, saves the live fix when it differs from the
	 * saved copy.
	 */
	private void stopUpdates() {
		boolean change = false;
		
		synchronized (this) {
			if (updatesRegistered) {
				locationManager.removeUpdates(this);

				for (LocationProvider listener: listeners) {
					listener.removeListener(this);
				}
				updatesRegistered = false;
				change = true;
				TinyLog.logDebug("LocationUpdater", "location updates unregister");
			}
		}
		
		if (change && !current.equals(location)) {
			current.copyFrom(location);
			saveLocation(current);
		}
	}
	
	public final void syncLocation() {
		if (!current.equals(location)) {
			current.copyFrom(location);
			saveLocation(current);
		}
	}
	
	/**
	 * Lower is preferred: fused gives 0, network 1 and any other named provider 3, while a null
	 * fix or provider gives Integer.MAX_VALUE.
	 */
	private static int providerRank(Location location) {
		int r = Integer.MAX_VALUE;
		if (location != null) {
			String provider = location.getProvider();
			if (provider != null) {
				if (LocationManager.FUSED_PROVIDER.equals(provider)) {
					r = 0;
				}
				else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
					r = 1;
				}
				else {
					r = 3;
				}
			}
		}
		
		return r;
	}
	
	/**
	 * Picks the best last-known fix from the system's best provider and every extra source and
	 * loads it into location. If the fix is under ten minutes old and userAction is false,
	 * callbacks are notified at once; otherwise updates are requested.
	 */
	public final void selectLocation(boolean userAction) {
		// check if we have last known location got from any provider
		String bestProviderName = this.getBestProvider();
		Location locationCandidate = null;
		
		LocationProvider source = null;
		if (bestProviderName != null) {
			locationCandidate = locationManager.getLastKnownLocation(bestProviderName);
		}
		if (locationCandidate == null) {
			TinyLog.logInfoPrefixed("LocationUpdater", "location provider '%s' has no last known location", bestProviderName);
		}
		
		for (LocationProvider locationProvider: listeners) {
			Location ll = locationProvider.getLastLocation();
			
			if (locationCandidate == null) {
				locationCandidate = ll;
			}
			else if (ll == null) {
				// A provider with no last location leaves the candidate as it is.
			}
			else compare: {
				// When both fixes report accuracy and exactly one is below the threshold derived
				// from coordTolerance, that one wins. Otherwise the lower provider rank wins, and
				// equal ranks go to the newer fix.
				if (locationCandidate.hasAccuracy() && ll.hasAccuracy()) {
					final int locationAcceptableAccuracy = (int) (GeoLocation.coordTolerance * 111.0);
					boolean navAcceptable = locationCandidate.getAccuracy() < locationAcceptableAccuracy;
					boolean providerAcceptable = ll.getAccuracy() < locationAcceptableAccuracy;
					if (!navAcceptable || !providerAcceptable) {
						if (navAcceptable) break compare;
						if (providerAcceptable) {
							locationCandidate = ll;
							break compare;
						}
					}
				}
				int lcRank = providerRank(locationCandidate);
				int ourRank = providerRank(ll);
				if (lcRank < ourRank) break compare;
				if (ourRank < lcRank) {
					locationCandidate = ll;
				}
				else if (ll.getTime() > locationCandidate.getTime()) {
					locationCandidate = ll;
				}
			}
			// source tracks the extra source whose fix is held; it stays null while the system
			// provider's fix is kept.
			if (locationCandidate == ll) {
				source = locationProvider;
			}
		}

		if (locationCandidate != null) {
			location.updateFrom(locationCandidate);
			lastSource = source;
		}		
		// Age is measured against the wall clock, and a userAction call always takes the
		// requestUpdates branch.
		if ((!userAction && (System.currentTimeMillis() - location.time) <= 10*60*1000)
				&& locationCandidate != null) {
			location.updateFrom(locationCandidate);
			lastSource = source;
			dispatcher.invoke(location);
		}
		else {
			requestUpdates(bestProviderName);
		}
	}
	
	public final GeoLocation getLocation() {
		return location;
	}

	public final void addCallback(LocationConsumer listener) {
		dispatcher.register(listener);
		requestUpdates(null);
	}

	public final void removeCallback(LocationConsumer listener) {
		dispatcher.unregister(listener);
		if (dispatcher.refs.isEmpty()) {
			stopUpdates();
		}
	}

	@Override
	public final void onLocationChanged(Location location) {
		onLocation(null, location);
	}

	/**
	 * Hook that lets subclasses ignore a new fix; returning true here accepts every one.
	 */
	public boolean shouldReplaceLocation(
			LocationProvider oldLocationSource,
			Location oldLocation,
			LocationProvider newLocationSource,
			Location newLocation
	) {
		return true;
	}
	
	/**
	 * Fixes from LocationManager arrive with a null source. An accepted fix is applied to location
	 * immediately, and reposting refreshTask restarts the two-second wait counted from the latest
	 * fix.
	 */
	@Override
	public final void onLocation(LocationProvider source, Location newLocation) {
		if (!shouldReplaceLocation(lastSource, location.toLocation(), source, newLocation)) {
			TinyLog.logDebug("LocationUpdater", "ignoring location change");
		}
		else {
			location.updateFrom(newLocation);
			lastSource = source;

			ExFactory.removeCallbacks(refreshTask);
			// coalesce frequent updates into one delayed notification
			ExFactory.postDelayed(refreshTask, 2 * 1000);
		}
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		TinyLog.logDebugPrefixed("LocationUpdater", "provEnabled %s", provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		TinyLog.logDebugPrefixed("LocationUpdater", "provDisabled %s", provider);
	}
}
