/*
 * Connects to the location service and keeps the registration state in a LocationClientHelper.
 * Requests and removals map a LocationCallback to its LocationListenerHolder and send a
 * LocationRequestUpdateData to the service through updateLocationRequests. disconnect tells the
 * service about every holder and every callback relay, clears both maps, turns mock mode off when
 * the helper's flag is set, and only then lets the superclass disconnect. Each map is guarded by
 * locking the map object itself, and requestLocationUpdates and disconnect also lock the helper.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.internal.LocationRequestInternal;
import com.google.android.gms.location.internal.LocationRequestUpdateData;

import java.util.Iterator;

/**
 * Location service client that tracks registered listeners and unregisters them on disconnect.
 */
public final class LocationClientImpl extends LocationManagerClient {
    private final LocationClientHelper helper;

    public LocationClientImpl(Context context, Looper looper, ConnectionCallbacks connectioncallbacks, ConnectionFailedListener connectionfailedlistener, String s, ClientSettings clientsettings) {
        super(context, looper, connectioncallbacks, connectionfailedlistener, s, clientsettings);
        // The helper gets the inherited callbacks field, so its ensureConnected and getService
        // calls go through this client's own connection.
        helper = new LocationClientHelper(context, callbacks);
    }

    /**
     * Removes the holder from the map first, so a later request for the same callback builds a new
     * holder. A null callback fails the precondition before any state changes. A callback that was
     * never registered sends nothing to the service. A RemoteException from the service call is
     * not caught and reaches the caller.
     */
    public final void removeLocationUpdates(LocationCallback locationlistener, FusedLocationProviderCallback fusedlocationprovidercallback)
            throws RemoteException {
        LocationClientHelper helper1 = helper;
        helper1.connector.ensureConnected();
        Preconditions.checkNotNull(locationlistener, "Invalid null listener");
        synchronized (helper1.listenerHolders) {
            LocationListenerHolder listenerholder = (LocationListenerHolder)helper1.listenerHolders.remove(locationlistener);
            // The content provider client is released once the map is empty, whether or not this
            // call actually removed an entry.
            if (helper1.contentProviderClient != null && helper1.listenerHolders.isEmpty()) {
                helper1.contentProviderClient.release();
                helper1.contentProviderClient = null;
            }
            // The holder is released locally before the update built from it and the fused
            // callback is sent to the service.
            if (listenerholder != null) {
                listenerholder.release();
                ((LocationManagerService)helper1.connector.getService()).updateLocationRequests(LocationRequestUpdateData.a(listenerholder, fusedlocationprovidercallback));
            }
        }
    }

    public final void requestLocationUpdates(LocationRequest locationrequest, LocationCallback locationlistener, FusedLocationProviderCallback fusedlocationprovidercallback)
            throws RemoteException {
        // Holding the helper lock keeps this from running at the same time as disconnect, so no
        // holder can be added while disconnect is clearing the maps.
        synchronized(helper) {
            LocationClientHelper helper1 = helper;
            helper1.connector.ensureConnected();
            LocationListenerHolder listenerholder = helper1.getListenerHolder(locationlistener);
            ((LocationManagerService)helper1.connector.getService()).updateLocationRequests(
                    LocationRequestUpdateData.a(LocationRequestInternal.a(locationrequest),
                            listenerholder, fusedlocationprovidercallback));
        }

    }

    @Override
    public final void disconnect() {
        synchronized (helper) {
            // Cleanup runs only while connected. Any Exception thrown during it is logged and
            // swallowed, so super.disconnect below still runs.
            if (isConnected()) {
                try {
                    LocationClientHelper helper1 = helper;
                    try {
                        synchronized (helper1.listenerHolders) {
                            // Each stored holder gets an update built with a null fused callback.
                            // The map is cleared only after the loop, so if a service call throws,
                            // the entries stay in the map.
                            for (Iterator iterator = helper1.listenerHolders.values().iterator(); iterator.hasNext();) {
                                LocationListenerHolder listenerholder = (LocationListenerHolder)iterator.next();
                                if (listenerholder != null) {
                                    ((LocationManagerService)helper1.connector.getService()).updateLocationRequests(LocationRequestUpdateData.a(listenerholder, null));
                                }
                            }

                            helper1.listenerHolders.clear();
                        }
                        // Relays are handled the same way, after the holders. If the holder loop
                        // threw, this block and the mock mode reset are skipped.
                        synchronized (helper1.callbackRelays) {
                            //remove all listeners
                            for (Iterator iterator1 = helper1.callbackRelays.values().iterator(); iterator1.hasNext();) {
                                LocationCallbackRelay callbackrelay2 = (LocationCallbackRelay)iterator1.next();
                                if (callbackrelay2 != null) {
                                    ((LocationManagerService)helper1.connector.getService()).updateLocationRequests(LocationRequestUpdateData.a(callbackrelay2));
                                }
                            }

                            helper1.callbackRelays.clear();
                        }
                    } catch (RemoteException remoteexception) {
                        throw new IllegalStateException(remoteexception);
                    }
                    LocationClientHelper helper2 = helper;
                    // setMockMode(false) is sent only when locationUpdatesEnabled is set, and the
                    // flag is reset only after that call returns without error.
                    if (helper2.locationUpdatesEnabled) {
                        try {
                            helper2.connector.ensureConnected();
                            ((LocationManagerService)helper2.connector.getService()).setMockMode(false);
                            helper2.locationUpdatesEnabled = false;
                        } catch (RemoteException remoteexception1) {
                            throw new IllegalStateException(remoteexception1);
                        }
                    }
                } catch (Exception exception) {
                    // RemoteExceptions were wrapped in IllegalStateException above, so they also
                    // end up here and are logged instead of being thrown from disconnect.
                    Log.e("LocationClientImpl", "Client disconnected before listeners could be cleaned up", exception);
                }
            }
            super.disconnect();
        }
    }

    public final Location getLastLocation() {
        return helper.getLastLocation();
    }
}
