package unnamed;

final class InterstitialAdListener extends AdListenerBase {

    private final AdManager manager;

    InterstitialAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void c() {
        super.c();
        notifyPending();
    }

    @Override
    public final void d() {
        super.d();
        notifyPending();
    }

    /**
     * The pending action is cleared before it runs, so each action runs at most once even if both
     * callbacks fire.
     */
    private void notifyPending() {
        final Runnable r = manager.pendingAction;
        manager.pendingAction = null;
        if (r != null) {
            AppGlobals.runOnUiThread(new SafeRunnable(this, r));
        }
    }

}
