/*
 * Ad listener base that stores the time the user leaves the app through an ad, which
 * AdManager.canShowInterstitial reads to hold back interstitials for hideAfterClick ms.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.oblatia.wallpapers.base.App;

public class AdListenerBase extends AdListener {

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        App
                .getSettings()
                .getStorage()
                .putLong(PrefKey.LAST_INTERSTITIAL_CLICK, System.currentTimeMillis());
    }

    @Override
    public void onAdLoaded() {
        App.getSettings();
        AppBase.init();
    }

}
