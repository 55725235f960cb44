/*
 * A lazily created singleton around LocationUpdater. Its constructor registers
 * PreferenceLocationUpdater as LocationUpdater's replacement in ExFactory, then takes the instance
 * and listens to it through a LocationHelper. register records a consumer; when the stored
 * location is valid, it also hooks the one shared dispatcher into the updater and posts the
 * refresh task. unregister drops the dispatcher once no consumer is left. getStore and
 * getCurrentSettings return the same GeoLocation.
 */
package unnamed;

import java.util.WeakHashMap;

/**
 * The location setting in effect, the store: the GeoLocation that LocationUpdater keeps under
 * PrefKey.locationKey. While it is automatic (valid), its coordinates follow the device's location
 * and the registered LocationConsumers hear of each change.
 */
public final class SettingsObserver {
	private static SettingsObserver instance;

	/**
	 * The registered consumers as weak keys, so that a closed dialog is not kept alive.
	 */
	final WeakHashMap<LocationConsumer, Boolean> listeners = new WeakHashMap<LocationConsumer, Boolean>();
	final LocationUpdater settingsStore;
	private final LocationConsumer dispatcher = new ListenerDispatcher(this);
	private final Runnable refreshTask = new RefreshTask(this);

	private SettingsObserver() {
		// Placed before getInstance so that the lookup already knows the replacement class.
		ExFactory.registerReplacement(LocationUpdater.class, PreferenceLocationUpdater.class);
		settingsStore = LocationUpdater.getInstance();
		settingsStore.addListener(new LocationHelper(this));
	}

	public static synchronized SettingsObserver getInstance() {
		if (instance == null)
			instance = new SettingsObserver();
		return instance;
	}

	public GeoLocation getStore() {
		return settingsStore.getLocation();
	}

	public LocationUpdater getStoreHolder() {
		return settingsStore;
	}

	public GeoLocation getCurrentSettings() {
		return getStore();
	}

	/**
	 * True when the setting is the device's own location, found automatically, rather than a
	 * place that the user picked.
	 */
	public boolean isCustomized() {
		return getStore().valid;
	}

	/**
	 * A picked place stays as it is: location updates run only for an automatic setting.
	 */
	public void register(LocationConsumer listener) {
		synchronized (listeners) {
			listeners.put(listener, Boolean.TRUE);
		}
		// An invalid store still records the consumer, but it neither hooks the dispatcher nor
		// posts a refresh.
		if (getStore().valid) {
			settingsStore.addCallback(dispatcher);
			ExFactory.post(refreshTask);
		}
	}

	public void unregister(LocationConsumer listener) {
		boolean none;
		synchronized (listeners) {
			listeners.remove(listener);
			none = listeners.isEmpty();
		}
		if (none)
			settingsStore.removeCallback(dispatcher);
	}
}
