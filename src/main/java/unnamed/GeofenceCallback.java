/*
 * Binder callback interface passed to the geofence calls of LocationManagerService. Each method
 * receives an int status code together with either a PendingIntent or an array of request ids.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IInterface;
import android.os.RemoteException;

public interface GeofenceCallback extends IInterface {

    void onPendingIntentStatus(int i, PendingIntent pendingintent)
            throws RemoteException;

    void onAddGeofencesStatus(int statusCode, String[] geofenceRequestIds)
            throws RemoteException;

    void onRemoveGeofencesStatus(int statusCode, String[] geofenceRequestIds)
            throws RemoteException;

}
