/*
 * Holds one history line. Level, message, creation time and the logging thread are fixed at
 * construction, and toString renders them once as "letter/ time: message" and then reuses the
 * cached text.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LogEntry {
    public final String threadName;
    public final long threadId;
    private final int level;
    private final long timeMillis;
    private final String message;
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    private String cachedText;

    LogEntry(final int level, final String message) {
        this.message = message;
        this.timeMillis = System.currentTimeMillis();
        this.level = level;
        // Read here, so the entry names the thread that logged, not the one that later prints it.
        final Thread currentThread = Thread.currentThread();
        this.threadName = currentThread.getName();
        this.threadId = currentThread.getId();
    }

    @Override
    public final String toString() {
        if (this.cachedText == null) {
            // Levels 0, 10, 20, 30, 40 and 50 map to A, E, W, I, V and D, and any other value
            // prints U. For example, level 20 with "boot" gives "W/ ", the MM-dd HH:mm:ss.SSS
            // time, then ": boot".
            String s = "U";
            switch (this.level) {
                case 0:
                    s = "A";
                    break;
                case 10:
                    s = "E";
                    break;
                case 20:
                    s = "W";
                    break;
                case 30:
                    s = "I";
                    break;
                case 40:
                    s = "V";
                    break;
                case 50:
                    s = "D";
                    break;
                default:
                    break;
            }
            this.cachedText = s + "/ " + timeFormat.format(new Date(this.timeMillis)) + ": " + this.message;
        }
        return this.cachedText;
    }
}
