/*
 * Runnable that calls selectLocation(false) on the host's settingsStore when run.
 */
package unnamed;

final class RefreshTask implements Runnable {
    final SettingsObserver host;

    RefreshTask(SettingsObserver observer) {
        this.host = observer;
    }

    @Override
    public final void run() {
        this.host.settingsStore.selectLocation(false);
    }
}
