/*
 * Declares the single callback through which a response is handed to a listener;
 * AdResponseListenerStub carries it as transaction 1.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.request.AdResponseParcel;

public abstract interface IAdResponseListener
  extends IInterface
{
  public abstract void onAdResponse(AdResponseParcel paramAdResponseParcel)
    throws RemoteException;
}
