/*
 * Reads the native library's log for tests and picks out one renderer's lines. lines() has the
 * collector write the log into a new temporary directory and reads back its jnilog.txt.
 * lastRenderer() finds the prefix of the latest "init" line, and of() keeps that renderer's lines
 * with the prefix cut off. await() polls of() while idling the main looper until enough matching
 * lines appear or ten seconds pass. Every call reads the whole log again, so each result shows the
 * log as it was at that call.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblatia.wallpapers.utils.NativeLogCollector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The native library's internal log (/work/tools/NATIVE.md): what the native renderer was given.
 */
public final class NativeLog {
    private NativeLog() {
    }

    /**
     * Whatever the collector writes to the writer goes into a StringWriter that is dropped; only
     * the file left in dir is read. If the collector wrote no file, the result is an empty list,
     * not an error.
     */
    public static List<String> lines() throws Exception {
        File dir = Files.createTempDirectory("jnilog").toFile();
        try (BufferedWriter writer = new BufferedWriter(new StringWriter())) {
            NativeLogCollector.collect(dir, writer);
        }
        File log = new File(dir, "jnilog.txt");
        return log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<String>();
    }

    /** The prefix "renderer N: " of the renderer created last. */
    public static String lastRenderer() throws Exception {
        String prefix = null;
        for (String line : lines()) {
            if (line.startsWith("renderer ") && line.contains(": init ")) {
                // The prefix runs up to and including the first ": ", so "renderer 3: init ..."
                // gives "renderer 3: ". Each later match overwrites the earlier one, so the last
                // init wins, and null is returned when there is none.
                prefix = line.substring(0, line.indexOf(": ") + 2);
            }
        }
        return prefix;
    }

    /** The log lines of one renderer (without its prefix), in order. */
    public static List<String> of(String renderer) throws Exception {
        List<String> found = new ArrayList<String>();
        for (String line : lines()) {
            // A plain prefix match: "renderer 1: " does not match "renderer 12: ...", because the
            // colon must follow the number at once.
            if (line.startsWith(renderer)) {
                found.add(line.substring(renderer.length()));
            }
        }
        return found;
    }

    /**
     * Waits (idling the main looper) until the renderer has logged count lines starting with text;
     * returns all such lines.
     */
    public static List<String> await(String renderer, String text, int count) throws Exception {
        // The limit is ten seconds of wall-clock time. Each round first idles the main looper, so
        // callbacks posted there can run and make the renderer log, and then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> found = new ArrayList<String>();
            for (String line : of(renderer)) {
                if (line.startsWith(text)) {
                    found.add(line);
                }
            }
            if (found.size() >= count) {
                return found;
            }
            if (System.currentTimeMillis() > end) {
                // The failure message holds the renderer's whole log at that moment, to show what
                // arrived instead.
                throw new AssertionError(count + " x \"" + text + "\" awaited from " + renderer + " in " + of(renderer));
            }
            Thread.sleep(20);
        }
    }

    public static String await(String renderer, String text) throws Exception {
        List<String> found = await(renderer, text, 1);
        // The last of the matching lines is returned; there is at least one, because the await
        // with count 1 returned.
        return found.get(found.size() - 1);
    }
}
