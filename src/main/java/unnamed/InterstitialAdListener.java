/*
 * When a shown interstitial closes or the user leaves through it, runs the stored pendingAction on
 * the UI thread, wrapped so its exceptions are logged.
 */
package unnamed;

final class InterstitialAdListener extends AdListenerBase {

    private final AdManager manager;

    InterstitialAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        notifyPending();
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
        notifyPending();
    }

    private void notifyPending() {
        final Runnable r = manager.pendingAction;
        // Cleared before running so a second callback for the same ad finds nothing to run.
        manager.pendingAction = null;
        if (r != null) {
            ExFactory.runOnUiThread(new SafeRunnable(this, r));
        }
    }

}
