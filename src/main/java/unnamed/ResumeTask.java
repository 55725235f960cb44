/*
 * Runnable run on each resume and again 1500 ms later that refreshes purchase preferences and
 * apply-button visibility, then reads the debug flag when premium is unlocked.
 */
package unnamed;

final class ResumeTask implements Runnable {
    final BaseWallpaperPrefsActivity owner;

    ResumeTask(BaseWallpaperPrefsActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.updatePurchasePrefs();
        owner.updateApplyButton();
        if (owner.premiumUnlocked) {
            owner.app.isDebug();
        }
    }
}
