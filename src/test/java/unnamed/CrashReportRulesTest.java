/*
 * Calls TinyLog.reportWarning on the application and checks through Robolectric's shadows that no
 * activity is started and the process is not killed. It also checks that a notification is posted
 * whose content intent opens the crash screen with extras marking the report non-fatal and asking
 * for no description.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * A warning (TinyLog.reportWarning, e.g. the native crash found at start) is not put in front of
 * the user: it only posts the notification, whose screen asks for no description.
 */
@RunWith(AppTestRunner.class)
public class CrashReportRulesTest {

    @Test
    public void warningPostsQuietNotificationOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TinyLog.reportWarning(app, "Native crashed");

        // Reading the next started activity consumes it; null means reportWarning started no
        // screen directly.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The notification is looked up by the id the reporter posts it under; any other id gives
        // null and fails the next assertion.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Application.NOTIFICATION_SERVICE)).getNotification(196607);
        assertNotNull(notification);
        Intent screen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("tiny.lib.log.ui.CrashReportActivity", screen.getComponent().getClassName());
        // Each default passed is the opposite of the expected value, so a missing extra makes the
        // assertion fail rather than pass.
        assertFalse(screen.getBooleanExtra("crash_fatal", true));
        assertTrue(screen.getBooleanExtra("no_desc", false));
    }
}
