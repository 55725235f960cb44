/*
 * Receives binder calls for the location manager interface and turns each one into a call on the
 * abstract LocationManagerService methods that a subclass implements. onTransact checks the
 * interface token, reads the arguments from the parcel in a fixed order, calls the method and
 * writes the reply. The reply holds writeNoException, then, for methods with a result, an int
 * showing whether a parcelable follows and the parcelable itself when it is not null. asInterface
 * gives callers either a local object or a LocationServiceProxy around a remote binder. Callback
 * binders in the arguments are wrapped through their own asInterface helpers before they are
 * passed on.
 */
package unnamed;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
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
import com.google.android.gms.location.internal.ParcelableGeofence;

import java.util.ArrayList;

public abstract class LocationServiceStub extends Binder implements LocationManagerService
{
    /**
     * Returns null for a null binder. queryLocalInterface finds an object only when one was
     * registered in this process under the descriptor, and that object is used directly without a
     * proxy. In every other case calls go through a LocationServiceProxy.
     */
    public static LocationManagerService asInterface(IBinder binder)
    {
        if (binder == null)
            return null;
        IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        if (iinterface != null && (iinterface instanceof LocationManagerService))
            return (LocationManagerService)iinterface;
        else
            return new LocationServiceProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags)
        throws RemoteException
    {
        // flag stays true for every code handled below and takes the superclass result for unknown
        // codes. Cases 5 and 12 also use it as the value true when they decode booleans.
        boolean flag;
        flag = true;
        switch (code)
        {
            default:
                // Unknown codes are handed to Binder.onTransact, and its return value goes back to
                // the caller unchanged.
                flag = super.onTransact(code, parcel, reply, flags);
                break;

            // This is IBinder.INTERFACE_TRANSACTION. The reply carries the descriptor string
            // without any interface check, which lets a remote caller learn which interface this
            // binder serves.
            case 1598968902:
                reply.writeString("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                break;

            case 52:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequestInternal locationrequestinternal;
                LocationListener locationlistener;
                // Each nullable parcelable argument is preceded by an int. A nonzero int means the
                // object follows and is read through its CREATOR; zero means null and nothing more
                // is read for that argument. For a null request the caller writes only 0 and then
                // the listener binder.
                if (parcel.readInt() != 0)
                    locationrequestinternal = (LocationRequestInternal)LocationRequestInternal.CREATOR.createFromParcel(parcel);
                else
                    locationrequestinternal = null;
                // The listener comes in as a strong binder and is wrapped by
                // LocationListenerStub.asInterface before the call.
                locationlistener = LocationListenerStub.asInterface(parcel.readStrongBinder());
                requestLocationUpdates(locationrequestinternal, locationlistener);
                reply.writeNoException();
                break;
            }

            // Same as code 52, but the target is a PendingIntent, so two presence-prefixed
            // parcelables are read one after the other.
            case 53:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequestInternal locationrequestinternal1;
                PendingIntent pendingintent2;
                if (parcel.readInt() != 0)
                    locationrequestinternal1 = (LocationRequestInternal)LocationRequestInternal.CREATOR.createFromParcel(parcel);
                else
                    locationrequestinternal1 = null;
                if (parcel.readInt() != 0)
                    pendingintent2 = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent2 = null;
                requestLocationUpdates(locationrequestinternal1, pendingintent2);
                reply.writeNoException();
                break;
            }

            // Code 20 is code 8 with a trailing string, which has to be written after the listener
            // binder.
            case 20:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequest locationrequest;
                LocationListener locationlistener1;
                String s2;
                if (parcel.readInt() != 0)
                    locationrequest = (LocationRequest)LocationRequest.CREATOR.createFromParcel(parcel);
                else
                    locationrequest = null;
                locationlistener1 = LocationListenerStub.asInterface(parcel.readStrongBinder());
                s2 = parcel.readString();
                requestLocationUpdates(locationrequest, locationlistener1, s2);
                reply.writeNoException();
                break;
            }

            // Takes a public LocationRequest rather than the internal request read by code 52.
            // Each maps to a different requestLocationUpdates overload.
            case 8:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequest locationrequest1;
                LocationListener locationlistener2;
                if (parcel.readInt() != 0)
                    locationrequest1 = (LocationRequest)LocationRequest.CREATOR.createFromParcel(parcel);
                else
                    locationrequest1 = null;
                locationlistener2 = LocationListenerStub.asInterface(parcel.readStrongBinder());
                requestLocationUpdates(locationrequest1, locationlistener2);
                reply.writeNoException();
                break;
            }

            // The PendingIntent variant of code 8, with each argument prefixed by its presence
            // int.
            case 9:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequest locationrequest2;
                PendingIntent pendingintent1;
                if (parcel.readInt() != 0)
                    locationrequest2 = (LocationRequest)LocationRequest.CREATOR.createFromParcel(parcel);
                else
                    locationrequest2 = null;
                if (parcel.readInt() != 0)
                    pendingintent1 = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent1 = null;
                requestLocationUpdates(locationrequest2, pendingintent1);
                reply.writeNoException();
                break;
            }

            // Removing a listener needs only its binder; the reply holds only the exception
            // header.
            case 10:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationListener locationlistener7 = LocationListenerStub.asInterface(parcel.readStrongBinder());
                removeLocationListener(locationlistener7);
                reply.writeNoException();
                break;
            }

            // Dispatches to updateLocationRequests, the method LocationClientImpl uses for
            // registration, removal and disconnect cleanup. A zero presence int passes null to the
            // implementation.
            case 59:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationRequestUpdateData locationrequestupdatedata;
                if (parcel.readInt() != 0)
                    locationrequestupdatedata = (LocationRequestUpdateData)LocationRequestUpdateData.CREATOR.createFromParcel(parcel);
                else
                    locationrequestupdatedata = null;
                updateLocationRequests(locationrequestupdatedata);
                reply.writeNoException();
                break;
            }

            // Reads the geofencing request, then the PendingIntent, then the callback binder,
            // which is wrapped by CallbackProxy.asInterface.
            case 57:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                GeofencingRequest geofencingrequest;
                PendingIntent pendingintent4;
                CallbackProxy callbackproxy1;
                if (parcel.readInt() != 0)
                    geofencingrequest = (GeofencingRequest)GeofencingRequest.CREATOR.createFromParcel(parcel);
                else
                    geofencingrequest = null;
                if (parcel.readInt() != 0)
                    pendingintent4 = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent4 = null;
                callbackproxy1 = CallbackProxy.asInterface(parcel.readStrongBinder());
                addGeofences(geofencingrequest, pendingintent4, callbackproxy1);
                reply.writeNoException();
                break;
            }

            case 66:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                PendingIntent pendingintent3;
                Status status2;
                if (parcel.readInt() != 0)
                    pendingintent3 = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent3 = null;
                status2 = removeGeofences(pendingintent3);
                reply.writeNoException();
                // Methods that return a Status write 1 and then the Status, using flag 1
                // (Parcelable.PARCELABLE_WRITE_RETURN_VALUE), after the exception header. When the
                // result is null they write only 0.
                if (status2 != null)
                {
                    reply.writeInt(1);
                    status2.writeToParcel(reply, 1);
                } else
                {
                    reply.writeInt(0);
                }
                break;
            }

            // Same reply shape as code 66, here for removing location updates sent to a
            // PendingIntent.
            case 65:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                PendingIntent pendingintent2;
                Status status1;
                if (parcel.readInt() != 0)
                    pendingintent2 = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent2 = null;
                status1 = removeLocationUpdates(pendingintent2);
                reply.writeNoException();
                if (status1 != null)
                {
                    reply.writeInt(1);
                    status1.writeToParcel(reply, 1);
                } else
                {
                    reply.writeInt(0);
                }
                break;
            }

            // Takes only an optional PendingIntent, and the reply holds nothing after the
            // exception header.
            case 11:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                PendingIntent pendingintent;
                if (parcel.readInt() != 0)
                    pendingintent = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent = null;
                flushLocations(pendingintent);
                reply.writeNoException();
                break;
            }

            // Code 7 reads no arguments. Code 21 below is the variant with a string, which
            // LocationClientHelper.getLastLocation fills with the package name.
            case 7:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                Location location2 = getLastLocation();
                reply.writeNoException();
                if (location2 != null)
                {
                    reply.writeInt(1);
                    location2.writeToParcel(reply, 1);
                } else
                {
                    reply.writeInt(0);
                }
                break;
            }

            case 21:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String s1 = parcel.readString();
                Location location1 = getLastLocation(s1);
                reply.writeNoException();
                if (location1 != null)
                {
                    reply.writeInt(1);
                    location1.writeToParcel(reply, 1);
                } else
                {
                    reply.writeInt(0);
                }
                break;
            }

            case 5:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // Reads a long, then a boolean sent as an int, where any nonzero value becomes
                // true through flag, then an optional PendingIntent.
                long l = parcel.readLong();
                boolean flag1;
                PendingIntent pendingintent1;
                if (parcel.readInt() != 0)
                    flag1 = flag;
                else
                    flag1 = false;
                if (parcel.readInt() != 0)
                    pendingintent1 = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent1 = null;
                setActivityDetectionInterval(l, flag1, pendingintent1);
                reply.writeNoException();
                break;
            }

            // Returns an ActivityRecognitionResult with the same presence-int reply that the
            // location getters use.
            case 64:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String s;
                ActivityRecognitionResult activityrecognitionresult;
                s = parcel.readString();
                activityrecognitionresult = getLastActivityRecognitionResult(s);
                reply.writeNoException();
                if (activityrecognitionresult != null)
                {
                    reply.writeInt(1);
                    activityrecognitionresult.writeToParcel(reply, 1);
                } else
                {
                    reply.writeInt(0);
                }
                break;
            }

            // Takes only an optional PendingIntent, and nothing follows the exception header.
            case 6:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                PendingIntent pendingintent;
                if (parcel.readInt() != 0)
                    pendingintent = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent = null;
                removeActivityUpdates(pendingintent);
                reply.writeNoException();
                break;
            }

            case 1:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // The geofence list is read first as a typed array list, before the PendingIntent,
                // the callback binder and the trailing string, so a caller has to write them in
                // that order.
                ArrayList arraylist = parcel.createTypedArrayList(ParcelableGeofence.CREATOR);
                PendingIntent pendingintent3;
                CallbackProxy callbackproxy;
                String s7;
                if (parcel.readInt() != 0)
                    pendingintent3 = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent3 = null;
                callbackproxy = CallbackProxy.asInterface(parcel.readStrongBinder());
                s7 = parcel.readString();
                addGeofences(arraylist, pendingintent3, callbackproxy, s7);
                reply.writeNoException();
                break;
            }

            // addGeofences without a geofence list: an optional PendingIntent, a callback binder
            // and a string, read in that order.
            case 2:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                PendingIntent pendingintent2;
                CallbackProxy callbackproxy2;
                String s6;
                if (parcel.readInt() != 0)
                    pendingintent2 = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent2 = null;
                callbackproxy2 = CallbackProxy.asInterface(parcel.readStrongBinder());
                s6 = parcel.readString();
                addGeofences(pendingintent2, callbackproxy2, s6);
                reply.writeNoException();
                break;
            }

            // Removes geofences named by a string array; the array, the callback binder and the
            // string are read in that order.
            case 3:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String as[] = parcel.createStringArray();
                CallbackProxy callbackproxy1 = CallbackProxy.asInterface(parcel.readStrongBinder());
                String s5 = parcel.readString();
                removeGeofencesByRequestIds(as, callbackproxy1, s5);
                reply.writeNoException();
                break;
            }

            // Removes geofences using only a callback binder and a string.
            case 4:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                CallbackProxy callbackproxy = CallbackProxy.asInterface(parcel.readStrongBinder());
                String s4 = parcel.readString();
                removeGeofences(callbackproxy, s4);
                reply.writeNoException();
                break;
            }

            case 67:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                // The fused callback binder is wrapped by
                // FusedLocationProviderCallbackStub.asInterface before it is passed on.
                FusedLocationProviderCallback fusedlocationprovidercallback = FusedLocationProviderCallbackStub.asInterface(parcel.readStrongBinder());
                setFusedLocationCallback(fusedlocationprovidercallback);
                reply.writeNoException();
                break;
            }

            // Code 26 reads an extra int after the optional Location. Code 13 is the same call
            // without that int.
            case 26:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                Location location;
                int i;
                if (parcel.readInt() != 0)
                    location = (Location)Location.CREATOR.createFromParcel(parcel);
                else
                    location = null;
                i = parcel.readInt();
                setMockLocation(location, i);
                reply.writeNoException();
                break;
            }

            case 12:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                boolean flag4;
                // Same int-to-boolean decoding as code 5. LocationClientImpl.disconnect sends
                // false through setMockMode.
                if (parcel.readInt() != 0)
                    flag4 = flag;
                else
                    flag4 = false;
                setMockMode(flag4);
                reply.writeNoException();
                break;
            }

            case 13:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                Location location3;
                if (parcel.readInt() != 0)
                    location3 = (Location)Location.CREATOR.createFromParcel(parcel);
                else
                    location3 = null;
                setMockLocation(location3);
                reply.writeNoException();
                break;
            }

            // Takes a string and returns LocationAvailability, written as a presence int followed
            // by the object.
            case 34:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                String s2 = parcel.readString();
                LocationAvailability locationavailability = getLocationAvailability(s2);
                reply.writeNoException();
                if (locationavailability != null)
                {
                    reply.writeInt(1);
                    locationavailability.writeToParcel(reply, 1);
                } else
                {
                    reply.writeInt(0);
                }
                break;
            }

            case 63:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                LocationSettingsRequest locationsettingsrequest;
                SettingsCallbacks settingscallbacks = null;
                String s1;
                if (parcel.readInt() != 0)
                    locationsettingsrequest = (LocationSettingsRequest)LocationSettingsRequest.CREATOR.createFromParcel(parcel);
                else
                    locationsettingsrequest = null;
                // The settings callback is unwrapped here rather than through an asInterface
                // helper. A null binder stays null, a binder with a local SettingsCallbacks is
                // used directly, and any other binder is wrapped in a SettingsCallbacksProxy.
                IBinder ibinder = parcel.readStrongBinder();
                if (ibinder != null)
                {
                    IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.location.internal.ISettingsCallbacks");
                    if (iinterface != null && (iinterface instanceof SettingsCallbacks))
                        settingscallbacks = (SettingsCallbacks)iinterface;
                    else
                        settingscallbacks = new SettingsCallbacksProxy(ibinder);
                }
                s1 = parcel.readString();
                checkLocationSettings(locationsettingsrequest, settingscallbacks, s1);
                reply.writeNoException();
                break;
            }

            // Reads a GestureRequest, an optional PendingIntent and a PendingResultProxy binder,
            // in that order.
            case 60:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                GestureRequest gesturerequest;
                PendingIntent pendingintent;
                PendingResultProxy pendingresultproxy;
                if (parcel.readInt() != 0)
                    gesturerequest = (GestureRequest)GestureRequest.CREATOR.createFromParcel(parcel);
                else
                    gesturerequest = null;
                if (parcel.readInt() != 0)
                    pendingintent = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent = null;
                pendingresultproxy = PendingResultProxy.asInterface(parcel.readStrongBinder());
                requestGestureUpdates(gesturerequest, pendingintent, pendingresultproxy);
                reply.writeNoException();
                break;
            }

            // The PendingIntent is read before the result binder, the reverse of the parameter
            // kinds in code 60.
            case 61:
            {
                parcel.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                PendingResultProxy pendingresultproxy2;
                PendingIntent pendingintent;
                if (parcel.readInt() != 0)
                    pendingintent = (PendingIntent)PendingIntent.CREATOR.createFromParcel(parcel);
                else
                    pendingintent = null;
                pendingresultproxy2 = PendingResultProxy.asInterface(parcel.readStrongBinder());
                requestActivityUpdates(pendingintent, pendingresultproxy2);
                reply.writeNoException();
                break;
            }
        }
        // Returning true tells Binder that the code was handled.
        return flag;
    }
}
