/*
 * Follows a non-fatal report. TinyLog.reportException formats "settings lost %d" with 7 and starts
 * the screen at once, with crash_fatal false and the process left alive. In the dialog, the
 * description "bad" makes the positive button open a separate alert instead of sending. The action
 * button replaces the message with the report text and hides itself, and the negative button
 * finishes the screen without sending anything or killing the process.
 */
package tiny.lib.log.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import unnamed.CrashReportDialog;
import unnamed.TinyLog;

/**
 * A report the program makes itself (TinyLog.reportException) starts the screen at once; a user
 * report asks for a description before it is sent, "view report" shows it and "close" ends the
 * screen.
 */
@RunWith(AppTestRunner.class)
public class CrashReportScreenTest {

    @Test
    public void reportedExceptionOpensScreenThatNeedsDescriptionAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TinyLog.reportException(app, "settings lost %d", 7);

        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), screen.getComponent().getClassName());
        // The default given is true, so a missing extra would fail here rather than pass.
        assertFalse(screen.getBooleanExtra("crash_fatal", true));

        // The screen packs the report on shared storage, mounted as on most devices.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CrashReportActivity activity = Robolectric.buildActivity(CrashReportActivity.class, screen).setup().get();
        CrashReportDialog dialog = CrashReportActivityTest.waitForDialog(activity);
        assertEquals("Panorama want to send the debug log.", dialog.messageView.getText().toString());
        // The details area with the description field is shown for this non-fatal report.
        assertEquals(View.VISIBLE, dialog.detailsLayout.getVisibility());

        dialog.descriptionEdit.setText("bad");
        // With this description nothing is started; a separate alert asks for a proper
        // description.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
        // getLatestDialog returns the newest dialog; it must differ from the report dialog, so a
        // new alert was opened.
        assertTrue(missing != dialog && missing.isShowing());
        assertEquals("Description of the problem required!", shadowOf(missing).getMessage().toString());
        // The alert is dismissed so the report dialog's buttons are used next.
        missing.dismiss();

        dialog.actionButton.performClick();
        assertEquals(View.GONE, dialog.actionButton.getVisibility());
        // The message view now holds the report log, which contains the formatted user message.
        String log = dialog.messageView.getText().toString();
        assertTrue(log, log.contains("UserEvent with message settings lost 7"));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
