/*
 * Server-side binder base for IAdRequestService. A subclass supplies fetchAdResponse and
 * requestAd, and onTransact decodes incoming calls into those methods and encodes their results.
 * asInterface is the client entry point: it returns the local object when the binder lives in the
 * same process and wraps a remote binder in AdRequestServiceProxy otherwise. Transaction codes,
 * the presence flags before optional objects and the order of values must all match the proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;
import com.google.android.gms.ads.internal.request.AdResponseParcel;

public abstract class AdRequestServiceStub
  extends Binder
  implements IAdRequestService
{
  public AdRequestServiceStub()
  {
    // Registering the descriptor lets queryLocalInterface on this binder return this object, which
    // asInterface relies on to skip the proxy in-process.
    attachInterface(this, "com.google.android.gms.ads.internal.request.IAdRequestService");
  }
  
  public static IAdRequestService asInterface(IBinder paramIBinder)
  {
    // A null binder yields null rather than a proxy around nothing.
    if (paramIBinder == null) {
      return null;
    }
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.google.android.gms.ads.internal.request.IAdRequestService");
    if ((localIInterface != null) && ((localIInterface instanceof IAdRequestService))) {
      return (IAdRequestService)localIInterface;
    }
    return new AdRequestServiceProxy(paramIBinder);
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
    AdRequestInfoParcel localAdRequestInfoParcel = null;
    IAdResponseListener localIAdResponseListener = null;
    boolean bool;
    switch (paramInt1)
    {
    case 1: 
    {
      // enforceInterface checks the descriptor token the proxy wrote first; a call carrying
      // another token is refused before any argument is read.
      paramParcel1.enforceInterface("com.google.android.gms.ads.internal.request.IAdRequestService");
      if (paramParcel1.readInt() != 0) {
        localAdRequestInfoParcel = AdRequestInfoParcel.CREATOR.readFromParcel(paramParcel1);
      }
      AdResponseParcel localAdResponseParcel = fetchAdResponse(localAdRequestInfoParcel);
      paramParcel2.writeNoException();
      if (localAdResponseParcel != null)
      {
        paramParcel2.writeInt(1);
        // Flag 1 is the platform's write-return-value flag, marking this object as a method
        // result.
        localAdResponseParcel.writeToParcel(paramParcel2, 1);
      }
      else
      {
        paramParcel2.writeInt(0);
      }
      bool = true;
      break;
    }
    case 2: 
    {
      paramParcel1.enforceInterface("com.google.android.gms.ads.internal.request.IAdRequestService");
      if (paramParcel1.readInt() != 0) {
        localAdRequestInfoParcel = AdRequestInfoParcel.CREATOR.readFromParcel(paramParcel1);
      }
      // The listener binder may be null. When it is not, an in-process listener is used directly
      // and a remote one is wrapped in AdResponseListenerProxy.
      IBinder localIBinder = paramParcel1.readStrongBinder();
      if (localIBinder != null)
      {
        IInterface localIInterface = localIBinder.queryLocalInterface("com.google.android.gms.ads.internal.request.IAdResponseListener");
        localIAdResponseListener = (localIInterface != null) && ((localIInterface instanceof IAdResponseListener)) ? (IAdResponseListener)localIInterface : new AdResponseListenerProxy(localIBinder);
      }
      requestAd(localAdRequestInfoParcel, localIAdResponseListener);
      paramParcel2.writeNoException();
      bool = true;
      break;
    }
    // This code is the binder interface-query transaction; answering with the descriptor lets
    // callers check which interface this binder implements.
    case 1598968902: 
      paramParcel2.writeString("com.google.android.gms.ads.internal.request.IAdRequestService");
      bool = true;
      break;
    default: 
      // Codes this stub does not handle go to Binder's default handling.
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    }
    return bool;
  }
}
