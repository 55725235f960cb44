package unnamed;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.GestureRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.internal.LocationRequestInternal;
import com.google.android.gms.location.internal.LocationRequestUpdateData;

import java.util.List;

/**
 * Binder interface for the location manager service, and every call declares RemoteException
 * because it crosses a process boundary. It covers last known location and availability,
 * registration and removal of location updates, mock locations, geofences, activity and gesture
 * updates, a fused location callback and location settings checks.
 */
public interface LocationManagerService extends IInterface {

    Location getLastLocation()
            throws RemoteException;

    Location getLastLocation(String s)
            throws RemoteException;

    LocationAvailability getLocationAvailability(String s)
            throws RemoteException;

    /**
     * Five overloads of requestLocationUpdates, one of them declared below removeLocationListener,
     * pair a LocationRequest or a LocationRequestInternal with either an ILocationListener or a
     * PendingIntent; one of them also takes a String.
     */
    void requestLocationUpdates(LocationRequest locationrequest, ILocationListener ilocationlistener)
            throws RemoteException;

    void requestLocationUpdates(LocationRequest locationrequest, ILocationListener ilocationlistener, String s)
            throws RemoteException;

    void requestLocationUpdates(LocationRequestInternal locationrequestinternal, ILocationListener ilocationlistener)
            throws RemoteException;

    void requestLocationUpdates(LocationRequestInternal locationrequestinternal, PendingIntent pendingintent)
            throws RemoteException;

    /**
     * Removal comes in two forms: by PendingIntent, which returns a Status, and by listener
     * through removeLocationListener, which returns nothing.
     */
    Status removeLocationUpdates(PendingIntent pendingintent)
            throws RemoteException;

    void removeLocationListener(ILocationListener ilocationlistener)
            throws RemoteException;

    void requestLocationUpdates(LocationRequest locationrequest, PendingIntent pendingintent)
            throws RemoteException;

    void updateLocationRequests(LocationRequestUpdateData locationrequestupdatedata)
            throws RemoteException;

    void setMockMode(boolean flag)
            throws RemoteException;

    void setMockLocation(Location location)
            throws RemoteException;

    void setMockLocation(Location location, int i)
            throws RemoteException;

    void flushLocations(PendingIntent pendingintent)
            throws RemoteException;

    /**
     * Four of the six geofence calls take a packageName. addGeofences accepts either a plain List
     * or a GeofencingRequest. Removal takes a PendingIntent, an array of request ids, or just a
     * callback and a package name, and only removeGeofences(PendingIntent) returns a Status.
     */
    void addGeofences(List list, PendingIntent pendingintent, GeofenceCallback geofencecallback, String packageName)
            throws RemoteException;

    void addGeofences(GeofencingRequest geofencingrequest, PendingIntent pendingintent, GeofenceCallback geofencecallback)
            throws RemoteException;

    Status removeGeofences(PendingIntent pendingintent)
            throws RemoteException;

    void removeGeofences(PendingIntent pendingintent, GeofenceCallback geofencecallback, String packageName)
            throws RemoteException;

    void removeGeofences(GeofenceCallback geofencecallback, String packageName)
            throws RemoteException;

    void removeGeofencesByRequestIds(String requestIds[], GeofenceCallback callbacks, String packageName)
            throws RemoteException;

    /**
     * The activity calls take a PendingIntent, an ActivityUpdatesCallback or both;
     * requestGestureUpdates takes both plus a GestureRequest.
     */
    void setActivityDetectionInterval(long detectionIntervalMillis, boolean replace, PendingIntent activityRecognizePendingIntent)
            throws RemoteException;

    void requestActivityUpdates(PendingIntent pendingintent, ActivityUpdatesCallback activityupdatescallback)
            throws RemoteException;

    void requestGestureUpdates(GestureRequest gesturerequest, PendingIntent pendingintent, ActivityUpdatesCallback activityupdatescallback)
            throws RemoteException;

    void removeActivityUpdates(PendingIntent activityRecognizePendingIntent)
            throws RemoteException;

    ActivityRecognitionResult getLastActivityRecognitionResult(String s)
            throws RemoteException;

    /**
     * Takes a FusedLocationProviderCallback, the interface whose Binder stub dispatches
     * onLocationResult.
     */
    void setFusedLocationCallback(FusedLocationProviderCallback fusedlocationprovidercallback)
            throws RemoteException;

    void checkLocationSettings(LocationSettingsRequest locationSettingsRequest, SettingsCallbacks settingsCallbacks, String packageName)
            throws RemoteException;
}
