/*
 * Holds the client-side state for location updates: the service connector, a map from each
 * LocationCallback to its LocationListenerHolder, a map of callback relays, an optional
 * ContentProviderClient and a flag that LocationClientImpl.disconnect checks. getLastLocation
 * calls ensureConnected, then asks the service for the last location under this app's package
 * name, and turns a RemoteException into an IllegalStateException.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.location.Location;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public final class LocationClientHelper {
	private final Context context;
	final ClientCallbacks connector;
	ContentProviderClient contentProviderClient = null;
	boolean locationUpdatesEnabled = false;
	Map listenerHolders = new HashMap();
	Map callbackRelays = new HashMap();

	public LocationClientHelper(Context context1, ClientCallbacks clientCallbacks) {
		context = context1;
		connector = clientCallbacks;
	}

	public final Location getLastLocation() {
		connector.ensureConnected();
		try {
			LocationManagerService ser = (LocationManagerService)connector.getService();
			return ser.getLastLocation(context.getPackageName());
		} catch(RemoteException remoteexception) {
			throw new IllegalStateException(remoteexception);
		}
	}

	/**
	 * Locks the listener map so that lookup and insert happen as one step. A callback that is
	 * already present gets its existing holder back, so repeated registrations share one holder; a
	 * new holder is built with a null second argument. For an existing entry the put stores the
	 * same holder again, so the map is unchanged.
	 */
	final LocationListenerHolder getListenerHolder(LocationCallback locationListener) {
		synchronized(listenerHolders) {
			LocationListenerHolder listenerHolder = (LocationListenerHolder)listenerHolders.get(locationListener);
			if(listenerHolder==null) {
				listenerHolder = new LocationListenerHolder(locationListener, null);
			}
			listenerHolders.put(locationListener, listenerHolder);
			return listenerHolder;
		}
	}

}
