/*
 * Server-side binder base for IAdResponseListener. onTransact turns transaction 1 into a call to
 * onAdResponse, passing a null response when the leading flag is 0, and answers the
 * interface-query transaction with its descriptor. AdRequestServiceStub receives such a binder in
 * requestAd and talks to it through AdResponseListenerProxy when the binder is remote.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.request.AdResponseParcel;

public abstract class AdResponseListenerStub
  extends Binder
  implements IAdResponseListener
{
  public AdResponseListenerStub()
  {
    attachInterface(this, "com.google.android.gms.ads.internal.request.IAdResponseListener");
  }
  
  @Override
  public IBinder asBinder()
  {
    return this;
  }
  
  @Override
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    boolean bool;
    switch (paramInt1)
    {
    case 1: 
    {
      // A call without the listener's descriptor token is refused before the response is read.
      paramParcel1.enforceInterface("com.google.android.gms.ads.internal.request.IAdResponseListener");
      AdResponseParcel localAdResponseParcel;
      if (paramParcel1.readInt() != 0) {
        localAdResponseParcel = AdResponseParcel.CREATOR.readFromParcel(paramParcel1);
      } else {
        localAdResponseParcel = null;
      }
      onAdResponse(localAdResponseParcel);
      paramParcel2.writeNoException();
      bool = true;
      break;
    }
    case 1598968902: 
      paramParcel2.writeString("com.google.android.gms.ads.internal.request.IAdResponseListener");
      bool = true;
      break;
    default: 
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    }
    return bool;
  }
}
