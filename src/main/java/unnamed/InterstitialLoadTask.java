/*
 * Loads the manager's interstitial with a fresh request; does nothing if AdManager dropped the
 * interstitial after the task was posted.
 */
package unnamed;

import com.google.android.gms.ads.AdRequest;

final class InterstitialLoadTask implements Runnable {

    private final AdManager manager;

    InterstitialLoadTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.interstitialAd != null) {
            final AdRequest adRequest = AdManager.buildAdRequest();
            if (adRequest != null) {
                manager.interstitialAd.loadAd(adRequest);
            }
        }
    }

}
