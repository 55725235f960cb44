/*
 * Builds the screen from the intent a non-fatal report started and recreates it right after setup,
 * while the report may still be gathered in the background. It then waits for the new instance's
 * dialog and checks that its report holds the formatted message, so the gathered report must reach
 * the recreated screen.
 */
package tiny.lib.log.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.AppTestRunner;
import unnamed.CrashReportDialog;
import unnamed.TinyLog;

/**
 * The crash report screen made again (turned) while it gathers the report still shows the report.
 */
@RunWith(AppTestRunner.class)
public class CrashReportTurnTest {

    @Test
    public void aScreenMadeAgainWhileTheReportIsGatheredShowsTheReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TinyLog.reportException(app, "settings lost %d", 7);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<CrashReportActivity> screen = Robolectric.buildActivity(CrashReportActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // recreate destroys the activity and makes a new one through the same controller;
        // screen.get() then returns the new instance, which is the one waited on.
        screen.recreate();
        CrashReportDialog dialog = CrashReportActivityTest.waitForDialog(screen.get());
        dialog.actionButton.performClick();
        String log = dialog.messageView.getText().toString();
        assertTrue(log, log.contains("UserEvent with message settings lost 7"));
    }
}
