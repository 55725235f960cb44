/*
 * State shared with the PollLoop it creates: handler, task, a 1250 ms default interval, and the
 * paused flag and lastRun time the loop reads and writes from its own thread.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

public final class Poller {

    private PollLoop loop;

    Handler handler;

    long intervalMs;

    Runnable task;

    public ExecutorService executor;

    public boolean paused;

    public long lastRun;
    public long lastPost;

    public Poller(Handler handler, Runnable runnable) {
        this.handler = handler;
        intervalMs = 1250;
        task = runnable;
        loop = new PollLoop(this);
    }

}
