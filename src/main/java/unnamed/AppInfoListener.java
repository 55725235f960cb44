/*
 * Handles the app-info change event that the preferences activity registers in onCreate: it logs
 * the premium state, redraws the tip banner and refreshes ads.
 */
package unnamed;

final class AppInfoListener implements EventListener {
    final BaseWallpaperPrefsActivity owner;

    AppInfoListener(BaseWallpaperPrefsActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(String e, Object... args) {
        TinyLog.logWarnFormatted("AppInfo changed, %s", owner.app.isPremium());
        owner.updateBanner();
        owner.adController.refreshAds();
    }
}
