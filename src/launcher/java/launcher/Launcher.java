/*
 * Passes the command-line words to the test classes through the launch.args property, runs a
 * single test class with JUnitCore, prints each failure's trace and turns the outcome into the
 * exit status.
 */
package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program under Robolectric, which plays the Android host: Robolectric creates the
 * manifest's application, then LaunchHost opens what the first argument names and prints what it
 * shows. Run with: mvn -q test-compile exec:exec@launch -Dlaunch.args="NAME [ARGS]"
 */
public final class Launcher {
    public static void main(String[] args) {
        // Set before the run, so launch() reads it; no arguments give an empty string, which
        // LaunchHost treats as start.
        System.setProperty("launch.args", String.join(" ", args));
        // Only a first word of "wallpaper" picks WallpaperHost, which ignores any further words.
        Result result = new JUnitCore().run("wallpaper".equals(args.length > 0 ? args[0] : "") ? WallpaperHost.class : LaunchHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        // Status 0 only when no test failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
