/*
 * Runnable that re-evaluates the owning activity's tip banner by calling updateBanner.
 */
package unnamed;

final class BannerUpdater implements Runnable  {
    final BaseWallpaperPrefsActivity owner;

    BannerUpdater(BaseWallpaperPrefsActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.updateBanner();

    }
}
