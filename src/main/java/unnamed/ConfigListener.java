/*
 * Re-queries billing on each product state change: a null answer is ignored, a true answer
 * unregisters the listener, and ACTION_CHANGED fires only when the Boolean differs from the one
 * held before.
 */
package unnamed;

final class ConfigListener extends BillingActivity {
    final AppBase owner;

    ConfigListener(AppBase owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public final void onProductState(String product, PurchaseState state, boolean isSubs) {
        final Boolean prev = owner.enabledCache;
        final Boolean enabled = BillingManager.queryInapp(null);
        if (enabled != null) {
            owner.enabledCache = enabled;
            if (enabled) {
                BillingManager.unregisterActivity(this);
            }
            if (prev != owner.enabledCache) {
                AppBase.sendChangedBroadcast();
            }
        }
    }
}
