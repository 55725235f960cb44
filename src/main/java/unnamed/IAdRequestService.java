/*
 * Declares the two binder calls of the ad request service: fetchAdResponse returns a response for
 * a request, and requestAd passes a request together with a listener. AdRequestServiceStub and
 * AdRequestServiceProxy carry these calls as transactions 1 and 2.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;
import com.google.android.gms.ads.internal.request.AdResponseParcel;

public abstract interface IAdRequestService
  extends IInterface
{
  public abstract AdResponseParcel fetchAdResponse(AdRequestInfoParcel paramAdRequestInfoParcel)
    throws RemoteException;
  
  public abstract void requestAd(AdRequestInfoParcel paramAdRequestInfoParcel, IAdResponseListener paramIAdResponseListener)
    throws RemoteException;
}
