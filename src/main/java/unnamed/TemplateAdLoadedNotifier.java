/*
 * Passes a loaded template ad to its listener when run executes: it fetches the listener that the
 * owner's options map to the template id and logs any RemoteException.
 */
package unnamed;

import android.os.RemoteException;

final class TemplateAdLoadedNotifier implements Runnable {

  final AdLoaderHost owner;
  final String templateId;
  final NativeTemplateAd templateAd;

  TemplateAdLoadedNotifier(AdLoaderHost owner, String templateId,
      NativeTemplateAd templateAd) {
    this.owner = owner;
    this.templateId = templateId;
    this.templateAd = templateAd;
  }

  @Override
  public final void run() {
    try {
      // Look up the listener registered for this template and hand it the loaded ad.
      ((CustomTemplateAdLoadedListener) owner.options.customTemplateListeners.get(templateId))
          .onCustomTemplateAdLoaded((CustomTemplateAd) templateAd.customTemplateAd);
    } catch (RemoteException e) {
      // A failed remote call is only logged, so run returns normally and does not retry.
      AdLogger.error("Could not call onCustomTemplateAdLoadedListener.onCustomTemplateAdLoaded().", e);
    }
  }
}
