/*
 * Connects a Play services location client on demand and queues its disconnect once no listener
 * needs updates. Listeners register with an optional Handler in a WeakHashMap;
 * updateLocationRequests starts or removes update requests as that map fills or empties, and when
 * it empties scheduleDisconnect posts DisconnectTask 10 seconds later. connect cancels that queued
 * task, and the a(...) callbacks taking a Bundle, an int or a ConnectionResult clear the
 * connecting flag and record state. Each Location passed to a(Location) is posted to every
 * listener as a LocationNotifier.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class LocationHelper implements agb, agc, byc, LocationProvider {
    /**
     * Result of the latest bye.b.a lookup, null if it threw; getLastLocation returns it as is
     * while not connected.
     */
    private Location lastLocation;
    /**
     * True while disconnectTask is queued, so scheduleDisconnect never posts it twice.
     */
    boolean disconnectPending;
    final Runnable disconnectTask = new DisconnectTask(this);
    final afy client;
    /**
     * Set only after an update request call returns normally; cleared when the last listener
     * leaves.
     */
    private boolean requestingUpdates;
    private boolean suspended;
    private ConnectionResult connectionResult;
    final SettingsObserver owner;
    /**
     * Maps each listener to its Handler, where null means delivery through ExFactory.post; weak
     * keys let a listener held nowhere else drop out. The map is also the lock for every listener
     * operation.
     */
    private final WeakHashMap listeners;
    /**
     * True while a connect request is outstanding so connect issues only one until a callback
     * clears it.
     */
    private boolean connecting;

    public LocationHelper(SettingsObserver observer) {
        this.owner = observer;
        this.listeners = new WeakHashMap();
        Context context = ExFactory.getContext();
        afz builder = new afz(context).a(bye.a);
        ajr.a(this, "Listener must not be null");
        builder.b.add(this);
        ajr.a(this, "Listener must not be null");
        builder.c.add(this);
        // The client is built with this object added to builder lists b and c, and a first connect
        // request goes out at once.
        this.client = builder.b();
        connect();
    }

    /**
     * Returns client.d(), or false when the client is null or the call throws.
     */
    final boolean isConnected() {
        boolean isConnected = false;
        if (this.client != null) {
            try {
                isConnected = this.client.d();
            } catch (Exception e) {
                TinyLog.logWarnWithCause("LocationHelper", "gms error while isConnected", e, new Object[0]);
            }
        }
        return isConnected;
    }

    /**
     * True unless d() or e() reports true; a null client or an exception counts as disconnected,
     * and scheduleDisconnect then does nothing.
     */
    private boolean isDisconnected() {
        boolean z = true;
        if (this.client != null) {
            try {
                if (this.client.d() || this.client.e()) {
                    z = false;
                }
            } catch (Exception e) {
                TinyLog.logWarnWithCause("LocationHelper", "gms error while isDisconnected", e, new Object[0]);
            }
        }
        return z;
    }

    private Location getLastLocationSafe() {
        Location location = null;
        if (this.client != null) {
            try {
                location = bye.b.a(this.client);
            } catch (Exception e) {
                TinyLog.logWarnWithCause("LocationHelper", "gms error while getLastLocation", e, new Object[0]);
            }
        }
        return location;
    }

    private void connect() {
        // Any call cancels a queued disconnect, even when no connect request is issued below.
        ExFactory.removeCallbacks(this.disconnectTask);
        this.disconnectPending = false;
        if (!this.connecting && this.client != null && !isConnected()) {
            this.connecting = true;
            TinyLog.logDebug("LocationHelper", "gms connect request");
            if (this.client != null) {
                try {
                    this.client.b();
                } catch (Exception e) {
                    TinyLog.logWarnWithCause("LocationHelper", "gms error while connect", e, new Object[0]);
                }
            }
        }
    }

    // Disconnects after 10 seconds unless a connect request cancels it first.
    private void scheduleDisconnect() {
        // Does nothing when the client already counts as disconnected or a disconnect is queued.
        if (!isDisconnected() && !this.disconnectPending) {
            this.disconnectPending = true;
            ExFactory.postDelayed(this.disconnectTask, 10000);
            TinyLog.logDebug("LocationHelper", "gms disconnect delayed");
        }
    }

    /**
     * Logs the connection, resets the flags and refreshes the cached location; with no listeners
     * it queues the delayed disconnect, while with listeners updateLocationRequests sends the
     * update request that had to wait for the connection.
     */
    @Override
    public final void a(Bundle bundle) {
        TinyLog.logDebug("LocationHelper", "gms connected");
        this.connecting = false;
        this.suspended = false;
        this.connectionResult = null;
        this.lastLocation = getLastLocationSafe();
        if (!updateLocationRequests()) {
            scheduleDisconnect();
        }
    }

    /**
     * Marks the helper suspended and cancels any queued disconnect; requestingUpdates is left as
     * it was.
     */
    @Override
    public final void a(int cause) {
        TinyLog.logDebugPrefixed("LocationHelper", "gms suspended %s", new Object[]{Integer.valueOf(cause)});
        this.connecting = false;
        this.suspended = true;
        this.disconnectPending = false;
        ExFactory.removeCallbacks(this.disconnectTask);
        this.connectionResult = null;
    }

    /**
     * Keeps the ConnectionResult and cancels any queued disconnect; clearing connecting lets a
     * later connect call issue a new request.
     */
    @Override
    public final void a(ConnectionResult connectionResult) {
        TinyLog.logDebugPrefixed("LocationHelper", "gms fail to connect, has resolution: %s", new Object[]{Boolean.valueOf(connectionResult.a())});
        this.connecting = false;
        this.suspended = false;
        this.disconnectPending = false;
        ExFactory.removeCallbacks(this.disconnectTask);
        this.connectionResult = connectionResult;
    }

    /**
     * When not connected it only triggers connect and returns the cached value, which may be null
     * or old; a(Bundle) refreshes the cache once the connection is up.
     */
    @Override
    public final Location getLastLocation() {
        if (isConnected()) {
            this.lastLocation = getLastLocationSafe();
        } else {
            connect();
        }
        return this.lastLocation;
    }

    /**
     * A listener already present keeps its first Handler and triggers no update; the result is
     * always true.
     */
    @Override
    public final boolean addListener(LocationCallback2 locationListener, Handler handler) {
        synchronized (this.listeners) {
            if (!this.listeners.containsKey(locationListener)) {
                this.listeners.put(locationListener, handler);
                updateLocationRequests();
            }
        }
        return true;
    }

    @Override
    public final void removeListener(LocationCallback2 locationListener) {
        synchronized (this.listeners) {
            this.listeners.remove(locationListener);
            updateLocationRequests();
        }
    }

    /**
     * Returns true whenever listeners exist. With none, it removes updates if they were requested
     * and d() is true, queues the delayed disconnect and clears requestingUpdates. With listeners
     * and no active request it calls connect, and if d() is not yet true the request waits for
     * a(Bundle) to call this method again.
     */
    private boolean updateLocationRequests() {
        boolean z = false;
        if (this.client != null) {
            synchronized (this.listeners) {
                if (this.listeners.size() == 0) {
                    if (this.requestingUpdates && this.client.d()) {
                        try {
                            bye.b.a(this.client, this);
                        } catch (Exception e) {
                            TinyLog.logWarnWithCause("LocationHelper", "gms error while removeLocationUpdate", e, new Object[0]);
                        }
                    }
                    scheduleDisconnect();
                    this.requestingUpdates = false;
                } else {
                    if (!this.requestingUpdates) {
                        connect();
                        if (this.client.d()) {
                            LocationRequest request = LocationRequest.a();
                            request.b().d().c().e();
                            try {
                                bye.b.a(this.client, request, this);
                                // Only a normal return marks updates as requested, so a failed
                                // call is tried again on the next listener change or connection.
                                this.requestingUpdates = true;
                            } catch (Exception e2) {
                                TinyLog.logWarnWithCause("LocationHelper", "gms error while requestLocationUpdates", e2, new Object[0]);
                            }
                        }
                    }
                    // True means listeners exist even when the request could not be sent yet.
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * Posts one LocationNotifier per listener while holding the lock, so each listener's callback
     * runs later on its Handler or through ExFactory.post rather than within this call.
     */
    @Override
    public final void a(Location location) {
        TinyLog.logDebug("LocationHelper", "gms location changed");
        synchronized (this.listeners) {
            for (Map.Entry entry : (Set<Map.Entry>) this.listeners.entrySet()) {
                LocationCallback2 locationListener = (LocationCallback2) entry.getKey();
                Handler entryHandler = (Handler) entry.getValue();
                if (locationListener != null) {
                    Runnable locationRunnable = new LocationNotifier(this, locationListener, location);
                    if (entryHandler == null) {
                        ExFactory.post(locationRunnable);
                    } else {
                        entryHandler.post(locationRunnable);
                    }
                }
            }
        }
    }
}
