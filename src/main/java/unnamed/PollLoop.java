/*
 * Background loop that wakes every 100 ms and, unless paused, posts the poller's task to its
 * handler once intervalMs has passed since lastRun.
 */
package unnamed;

import android.os.SystemClock;

final class PollLoop implements Runnable {

    private final Poller poller;

    PollLoop(Poller poller) {
        this.poller = poller;
    }

    @Override
    public final void run() {
        final Poller poller = this.poller;
        do {
            if (poller.executor == null || Thread.currentThread().isInterrupted()) {
                break;
            }
            if (!poller.paused) {
                final long now = SystemClock.elapsedRealtime();
                // elapsedRealtime does not jump with wall-clock changes. Posts land on the first
                // tick at or after intervalMs, so 1250 ms gives gaps of about 1250 to 1350 ms.
                if ((now - poller.lastRun) >= poller.intervalMs) {
                    poller.lastRun = now;

                    poller.handler.post(poller.task);
                }
            }
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
                break;
            }
        }
        while (true);
    }

}
