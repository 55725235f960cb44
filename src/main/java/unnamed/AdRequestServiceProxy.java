/*
 * Client-side binder proxy for IAdRequestService. Each call packs its arguments into a fresh data
 * parcel, sends them to the remote binder under a fixed transaction code (1 for fetchAdResponse, 2
 * for requestAd) and unpacks the reply. AdRequestServiceStub.onTransact reads the arguments in the
 * same order on the receiving side, so both must change together.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;
import com.google.android.gms.ads.internal.request.AdResponseParcel;

final class AdRequestServiceProxy
  implements IAdRequestService
{
  /**
   * The remote binder receives every transaction; asBinder hands back this same object.
   */
  private IBinder remote;
  
  AdRequestServiceProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }
  
  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }
  
  @Override
  public final AdResponseParcel fetchAdResponse(AdRequestInfoParcel paramAdRequestInfoParcel)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    AdResponseParcel localAdResponseParcel;
    try
    {
      localParcel.writeInterfaceToken("com.google.android.gms.ads.internal.request.IAdRequestService");
      // A leading int of 1 or 0 tells the receiver whether a request object follows, so a null
      // request is carried rather than rejected.
      if (paramAdRequestInfoParcel != null)
      {
        localParcel.writeInt(1);
        paramAdRequestInfoParcel.writeToParcel(localParcel, 0);
      }
      else
      {
        localParcel.writeInt(0);
      }
      // Flags of 0 make this a blocking call that waits for the reply parcel to be filled.
      this.remote.transact(1, localParcel, localParcel2, 0);
      // Rethrows any exception the remote side wrote into the reply before a result is read.
      localParcel2.readException();
      if (localParcel2.readInt() != 0) {
        localAdResponseParcel = AdResponseParcel.CREATOR.readFromParcel(localParcel2);
      } else {
        localAdResponseParcel = null;
      }
    }
    finally
    {
      // Both parcels return to the pool even when transact or readException throws.
      localParcel2.recycle();
      localParcel.recycle();
    }
    return localAdResponseParcel;
  }
  
  @Override
  public final void requestAd(AdRequestInfoParcel paramAdRequestInfoParcel, IAdResponseListener paramIAdResponseListener)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.google.android.gms.ads.internal.request.IAdRequestService");
      if (paramAdRequestInfoParcel != null)
      {
        localParcel.writeInt(1);
        paramAdRequestInfoParcel.writeToParcel(localParcel, 0);
      }
      else
      {
        localParcel.writeInt(0);
      }
      // The listener travels as a binder reference, or as null when none is given.
      localParcel.writeStrongBinder(paramIAdResponseListener != null ? paramIAdResponseListener.asBinder() : null);
      this.remote.transact(2, localParcel, localParcel2, 0);
      localParcel2.readException();
    }
    finally
    {
      localParcel2.recycle();
      localParcel.recycle();
    }
  }
}
