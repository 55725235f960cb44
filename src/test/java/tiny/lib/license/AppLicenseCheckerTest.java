package tiny.lib.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.AppTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The licence check as Android runs it: the service asks the licensing stand-in, which refuses;
 * "not licensed" is stored and broadcast, and the provider answers it.
 */
@RunWith(AppTestRunner.class)
public class AppLicenseCheckerTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Only broadcasts whose action equals the package name count; the shadow keeps every broadcast
	 * sent during the test.
	 */
	private int stateBroadcasts() {
		int n = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (app.getPackageName().equals(intent.getAction())) {
				n++;
			}
		}
		return n;
	}

	private String queryState(String path) {
		// A null cursor means the provider does not serve this path, as "other" shows below. A
		// missing "state" column throws from getColumnIndexOrThrow.
		Cursor cursor = app.getContentResolver().query(Uri.parse("content://" + app.getPackageName() + "/" + path), null, null, null, null);
		if (cursor == null) {
			return null;
		}
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		String state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
		cursor.close();
		return state;
	}

	@Test
	public void checkStoresAndBroadcastsNotLicensed() {
		assertFalse(AppLicenseChecker.isNotLicensed());

		// startCommand(0, 1) passes flags 0 and start id 1. The results are checked right after
		// it, so the check has finished by the time startCommand returns.
		Robolectric.buildService(AppLicenseChecker.class, new Intent("ACTION_CHECK_STATE")).create().startCommand(0, 1);

		assertTrue(app.getSharedPreferences("lic-checker", 0).getBoolean("not_licensed", false));
		assertTrue(AppLicenseChecker.isNotLicensed());
		assertEquals(1, stateBroadcasts());
		assertEquals("NOT_LICENSED", queryState("key"));
	}

	@Test
	public void repeatedRefusalBroadcastsOnce() {
		Robolectric.buildService(AppLicenseChecker.class, new Intent("ACTION_CHECK_STATE")).create().startCommand(0, 1);
		// A second service instance with start id 2 finds the stored refusal again and adds no
		// broadcast: the count stays at 1.
		Robolectric.buildService(AppLicenseChecker.class, new Intent("ACTION_CHECK_STATE")).create().startCommand(0, 2);
		assertEquals(1, stateBroadcasts());
		assertTrue(AppLicenseChecker.isNotLicensed());
	}

	@Test
	public void otherActionChecksNothing() {
		// Any action other than ACTION_CHECK_STATE leaves the flag false and sends nothing.
		Robolectric.buildService(AppLicenseChecker.class, new Intent("OTHER")).create().startCommand(0, 1);
		assertFalse(AppLicenseChecker.isNotLicensed());
		assertEquals(0, stateBroadcasts());
	}

	@Test
	public void providerQueryStartsABackgroundCheck() {
		// Nothing is stored yet, and the provider still answers NOT_LICENSED; it also starts the
		// service with ACTION_CHECK_STATE, which is read from the application's started-service
		// queue.
		assertEquals("NOT_LICENSED", queryState("key"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("ACTION_CHECK_STATE", started.getAction());
		assertEquals(AppLicenseChecker.class.getName(), started.getComponent().getClassName());
		assertNull(queryState("other"));
	}
}
