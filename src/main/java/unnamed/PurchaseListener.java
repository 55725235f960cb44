/*
 * Billing callback for the activity: a refresh re-checks premium-locked preferences through
 * updateDynamicPrefs, and a canceled purchase calls the static noOp, which does nothing.
 */
package unnamed;

import android.app.Activity;

final class PurchaseListener extends BillingActivity {
    final BaseWallpaperPrefsActivity owner;

    PurchaseListener(BaseWallpaperPrefsActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public final void onProductState(String packageId, PurchaseState state, boolean success) {
        if (state == PurchaseState.CANCELED) {
            owner.noOp();
        }
    }

    @Override
    public final void refresh() {
        owner.updateDynamicPrefs();
    }
}
