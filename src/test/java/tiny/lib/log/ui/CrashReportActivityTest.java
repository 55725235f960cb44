/*
 * Follows a fatal crash from start to finish. An uncaught exception on a thread makes the crash
 * handler kill the process (ShadowProcess only records this) and write one dump-* folder under
 * cache/crash_dump. It also posts a notification whose content intent opens CrashReportActivity
 * with crash_fatal and the report file. The activity is then built from that intent, and
 * waitForDialog polls until its dialog shows. The positive button starts a chooser around an
 * ACTION_SEND_MULTIPLE mail with one zip attached, after which the screen finishes and the dump
 * folder is gone.
 */
package tiny.lib.log.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.oblatia.wallpapers.base.App;
import com.oblatia.wallpapers.fx.panorama.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import unnamed.CrashReportDialog;

/**
 * The crash job from its start: an exception nobody catches makes the crash reporter write the
 * report and post its notification; the screen opened from it prepares the report and sends it.
 */
@RunWith(AppTestRunner.class)
public class CrashReportActivityTest {

    @Test
    public void uncaughtExceptionIsReportedAndSentByMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A setting is stored before the crash, so the config.txt packed into the zip can be
        // checked for it later.
        App.getSettings().getStorage().putString(R.string.cfg_texBg, "/sdcard/Pictures/alps.jpg");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        }, "crasher");
        thread.start();
        // join returns only after the thread's uncaught-exception handling has run, so the dump
        // and the notification exist when checked.
        thread.join();

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The parent of the cache directory is the app's data directory, so this is the crash_dump
        // folder inside the app's cache.
        File dumps = new File(app.getCacheDir().getParentFile(), "cache/crash_dump");
        File[] dirs = dumps.listFiles();
        assertEquals(1, dirs.length);
        assertTrue(dirs[0].getName().startsWith("dump-"));
        assertTrue(new File(dirs[0], "build-info.txt").isFile());

        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Application.NOTIFICATION_SERVICE)).getNotification(196607);
        assertNotNull(notification);
        // getSavedIntent reads the intent wrapped in the PendingIntent, which is the intent a tap
        // would start.
        Intent screen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CrashReportActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue(screen.getBooleanExtra("crash_fatal", false));
        // crash_file is an absolute path to the report written before the process was killed.
        String report = new String(Files.readAllBytes(new File(screen.getStringExtra("crash_file")).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(report, report.contains("Exception java.lang.IllegalStateException with message 'boom'"));
        assertTrue(report.contains("===== Threads stacks ====="));
        assertTrue(report.contains("======Internal log:"));

        // The screen packs the report on shared storage, mounted as on most devices.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup runs create, start, resume and makes the activity visible; the dialog comes only
        // after the background preparation, so the test must wait for it.
        CrashReportActivity activity = Robolectric.buildActivity(CrashReportActivity.class, screen).setup().get();
        CrashReportDialog dialog = waitForDialog(activity);
        assertEquals("Sorry, but Panorama was crashed.", dialog.messageView.getText().toString());

        // The positive button packs the dump and starts the mail chooser from the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[] {"crash-reports@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Error report for Panorama", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Exception java.lang.IllegalStateException with message 'boom'"));
        // The mail text lists the attachment by name, matching the single stream below.
        assertTrue(text, text.contains("Attaches:\n - dump.zip"));
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // The Uri's path is read as a file on the host. Entries are keyed by name, so later
        // assertions look up each packed file.
        Map<String, String> zip = unzip(new File(streams.get(0).getPath()));
        assertTrue(zip.keySet().toString(), zip.get("logint.txt").contains("Thread names:"));
        assertTrue(zip.get("build-info.txt").contains("Build info:"));
        assertTrue(zip.get("config.txt").contains("cfg_texBg: /sdcard/Pictures/alps.jpg"));
        assertTrue(zip.keySet().toString(), zip.containsKey("jnilog.txt"));
        assertTrue(activity.isFinishing());
        // Sending removes the dump folder that was found earlier.
        assertTrue(!dirs[0].exists());
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about ten seconds, idling the main looper each
     * round so results posted from the background reach the dialog. It throws AssertionError if
     * the dialog never shows. It is package-visible so the other crash-screen tests reuse it.
     */
    static CrashReportDialog waitForDialog(CrashReportActivity activity) throws InterruptedException {
        // The report is prepared in the background (about a second) before the dialog shows.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CrashReportDialog dialog = CrashReportActivity.getDialog(activity);
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the crash dialog did not show");
    }

    static Map<String, String> unzip(File file) throws Exception {
        Map<String, String> entries = new HashMap<String, String>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(file.toPath()))) {
            // The loop assigns the next entry and stops on null. readAllBytes reads only to the
            // end of the current entry. An entry name that appears twice keeps its last content.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                entries.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}
