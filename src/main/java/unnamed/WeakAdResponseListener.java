/*
 * Binder listener that forwards each response to an AdResponseCallback held only weakly, so this
 * object never keeps the callback reachable. Once the callback has been garbage-collected,
 * responses that arrive are silently dropped.
 */
package unnamed;

import com.google.android.gms.ads.internal.request.AdResponseParcel;

import java.lang.ref.WeakReference;

@AdsMarker
public final class WeakAdResponseListener extends AdResponseListenerStub
{
  private final WeakReference callbackRef;
  
  public WeakAdResponseListener(AdResponseCallback paramAdResponseCallback)
  {
    this.callbackRef = new WeakReference(paramAdResponseCallback);
  }
  
  @Override
  public final void onAdResponse(AdResponseParcel paramAdResponseParcel)
  {
    AdResponseCallback localAdResponseCallback = (AdResponseCallback)this.callbackRef.get();
    if (localAdResponseCallback != null) {
      localAdResponseCallback.onAdResponse(paramAdResponseParcel);
    }
  }
}
