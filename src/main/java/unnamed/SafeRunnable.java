/*
 * Runs the wrapped action and logs any Exception it throws instead of passing it on; Errors still
 * propagate.
 */
package unnamed;

final class SafeRunnable implements Runnable {
    final Runnable task;

    SafeRunnable(InterstitialAdListener parent, Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.run();
        }
        catch (Exception e) {
            TinyLog.logThrowable("error running interstitial task", e);
        }
    }
}
