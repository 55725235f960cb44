/*
 * Shows the container when the banner loads and hides it on a failed load; onAdLoaded skips the
 * base method.
 */
package unnamed;

import android.view.View;

final class BannerAdListener extends AdListenerBase {

    private final AdManager manager;

    BannerAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded() {
        manager.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(int code) {
        manager.adContainer.setVisibility(View.GONE);
    }

}
