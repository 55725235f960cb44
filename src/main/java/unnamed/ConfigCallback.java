/*
 * Stores the billing answer in the owner's enabledCache and fires ACTION_CHANGED on every result.
 */
package unnamed;

final class ConfigCallback implements PurchasesCallback {

    final AppBase owner;

    ConfigCallback(AppBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean ok) {
        owner.enabledCache = ok;
        AppBase.sendChangedBroadcast();
    }
}
