/*
 * Runnable that calls the owning activity's checkAppState, which only queries the premium flag.
 */
package unnamed;

final class DialogDismissTask implements Runnable {
    final BaseWallpaperPrefsActivity owner;

    DialogDismissTask(BaseWallpaperPrefsActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.checkAppState();
    }
}
