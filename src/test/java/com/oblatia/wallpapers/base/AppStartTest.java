/*
 * Checks App's start work after the runner has created it. The test plants dumps in the native
 * crash dir and joins the sweeper thread found by name. It checks the ExFactory registration and
 * reads the environment line App handed to the native side back from the collected native log.
 * Finally it drains the main looper for the billing answer.
 */
package com.oblatia.wallpapers.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblatia.wallpapers.utils.NativeLogCollector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestRunner;
import unnamed.ActivityProvider;
import unnamed.BillingManager;
import unnamed.CropActivityProvider;
import unnamed.ExFactory;

/**
 * The application as Android starts it: its start registers the crop activity provider, hands the
 * app's paths to the native side, sweeps old native crash dumps and asks the store about billing.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {
    @Test
    public void startDoesItsWork() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();

        // the sweeper thread waits a second before it looks for dumps
        File crashDir = App.getNativeCrashDir(app);
        // The dumps are written before the sweeper's one-second wait ends. a.dmp also gets a
        // .jnilog companion, which is deleted along with it.
        File older = new File(crashDir, "a.dmp"), newer = new File(crashDir, "b.dmp");
        Files.write(older.toPath(), new byte[] {1});
        Files.write(new File(crashDir, "a.dmp.jnilog").toPath(), new byte[] {1});
        Files.write(newer.toPath(), new byte[] {2});
        // Backdating by a minute makes a.dmp the older file by modification time, so b.dmp is the
        // newest one.
        older.setLastModified(System.currentTimeMillis() - 60000);
        // getAllStackTraces lists only live threads, so a sweeper that has already ended fails the
        // null check.
        Thread sweeper = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("native-crash-collector")).findFirst().orElse(null);
        assertNotNull(sweeper);
        sweeper.join(5000);
        // the older dump is deleted, the newest goes into a crash report
        assertEquals("[]", Arrays.toString(crashDir.list()));
        // One report folder under cache/crash_dump holds the newest dump as nativeCrash.dmp; its
        // first byte, 2, shows that it came from b.dmp.
        File[] reports = new File(app.getCacheDir(), "crash_dump").listFiles();
        assertEquals(1, reports.length);
        assertEquals(2, Files.readAllBytes(new File(reports[0], "nativeCrash.dmp").toPath())[0]);

        assertTrue(ExFactory.getInstance(ActivityProvider.class) instanceof CropActivityProvider);

        File out = Files.createTempDirectory("report").toFile();
        StringWriter status = new StringWriter();
        try (BufferedWriter writer = new BufferedWriter(status)) {
            NativeLogCollector.collect(out, writer);
        }
        String log = new String(Files.readAllBytes(new File(out, "jnilog.txt").toPath()), "UTF-8");
        assertTrue(log, log.contains("app env: sdk=35 apk=" + app.getPackageResourcePath()
                + " cache=" + app.getCacheDir() + " crash=" + crashDir + " version=1 files=" + app.getFilesDir()));

        // The billing answer arrives through the main looper, so the looper is drained before the
        // two billing checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, BillingManager.checkInappSupported());
        assertFalse(BillingManager.isPurchased());
    }
}
