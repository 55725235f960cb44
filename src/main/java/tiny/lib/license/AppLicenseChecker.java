/*
 * Checks the app's license and keeps the result in the static licenseState, also persisting a
 * "not_licensed" flag in private preferences so a failed check is remembered across restarts.
 * checkLicense reads the state synchronously, while requestStateCheck starts this service with
 * ACTION_CHECK_STATE. handleIntent then builds a checker of type h from the public key, package
 * name and device ANDROID_ID and calls its a(this). The overridden a(), b() and a(int) set the
 * state, release that checker and stop the service. stateLock serialises creating and releasing
 * the checker.
 */
package tiny.lib.license;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings.Secure;

import com.android.vending.licensing.h;
import com.android.vending.licensing.l;
import com.android.vending.licensing.m;
import com.android.vending.licensing.r;
import com.android.vending.licensing.u;

import unnamed.ExFactory;
import unnamed.ExIntentService;
import unnamed.Market;
import unnamed.TokenProvider;

public class AppLicenseChecker extends ExIntentService implements
		l {

	private static final Object stateLock = new Object();
	/**
	 * Static, so the provider's synchronous reads and this service's methods share it; no lock
	 * guards it.
	 */
	private static LicenseState licenseState = LicenseState.UNDEFINED;
	private h licenseChecker;
	private LicenseListener listener;
	
	public static boolean isNotLicensed() {
		// Returns false when the flag has never been written.
		SharedPreferences prefs = ExFactory.getContext().getSharedPreferences("lic-checker", Context.MODE_PRIVATE);
		return prefs.getBoolean("not_licensed", false);
	}
	
	private static void setNotLicensed(boolean val) {
		SharedPreferences prefs = ExFactory.getContext().getSharedPreferences("lic-checker", Context.MODE_PRIVATE);
		// commit writes synchronously, so isNotLicensed sees the new value right after.
		prefs.edit().putBoolean("not_licensed", val).commit();
	}

	public static void requestStateCheck() {
		// The action string must match the one tested in handleIntent.
		Intent intent = Market.intentFor(AppLicenseChecker.class);
		intent.setAction("ACTION_CHECK_STATE");
		ExFactory.startService(intent);
	}

	/**
	 * Reads the license state from the policy; UNDEFINED on any failure.
	 */
	public static LicenseState checkLicense() {
		try {
			// Reset first so an exception at any step below leaves UNDEFINED.
			licenseState = LicenseState.UNDEFINED;
			final Context context = ExFactory.getContext();
			ContentResolver cres = context.getContentResolver();
			TokenProvider cfg = (TokenProvider) ExFactory.getInstance(TokenProvider.class);
			String android_id = Secure.getString(cres, Secure.ANDROID_ID);
			com.android.vending.licensing.a params = new com.android.vending.licensing.a(cfg.getPublicKey(),
					context.getPackageName(), android_id);
			u validator = new u(context, params);
			r response = validator.b();
			// A null response, or any value not listed below, leaves UNDEFINED.
			if (null != response) {
				switch (response) {
				case LICENSED:
					licenseState = LicenseState.LICENSED;
					break;
				case NOT_LICENSED:
					licenseState = LicenseState.NOT_LICENSED;
					break;
				case RETRY:
					licenseState = LicenseState.UNDEFINED;
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			licenseState = LicenseState.UNDEFINED;
		}
		return licenseState;
	}

	private void broadcastState() {
		sendBroadcast(new Intent(getPackageName()));
	}

	@Override
	public final void a() {
		licenseState = LicenseState.LICENSED;
		releaseChecker();
		broadcastState();
		if (isNotLicensed()) {
			setNotLicensed(false);
		}
		stopSelf();
	}

	@Override
	public final void b() {
		// A LICENSED state already recorded is kept; then only release and stop happen.
		if (licenseState != LicenseState.LICENSED) {
			// Broadcasts only on the change from unflagged to flagged, so repeated NOT_LICENSED
			// results send one broadcast.
			boolean shouldNotify = !isNotLicensed();
			licenseState = LicenseState.NOT_LICENSED;
			if (shouldNotify) {
				setNotLicensed(true);
				broadcastState();
			}
		}
		releaseChecker();
		stopSelf();
	}

	@Override
	public final void a(int code) {
		// Codes 1 to 5 all give NOT_LICENSED and any other code gives UNDEFINED; neither path
		// writes the flag or broadcasts.
		switch (code) {
		case 1:
			licenseState = LicenseState.NOT_LICENSED;
			break;
		case 2:
			licenseState = LicenseState.NOT_LICENSED;
			break;
		case 3:
			licenseState = LicenseState.NOT_LICENSED;
			break;
		case 4:
			licenseState = LicenseState.NOT_LICENSED;
			break;
		case 5:
			licenseState = LicenseState.NOT_LICENSED;
			break;
		default:
			licenseState = LicenseState.UNDEFINED;
		}
		releaseChecker();
		stopSelf();
	}

	private void releaseChecker() {
		synchronized (stateLock) {
			try {
				// Null until handleIntent creates a checker; exceptions from releasing it are
				// swallowed.
				if (null != licenseChecker) {
					licenseChecker.a();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases the checker before the service is torn down.
		releaseChecker();
		super.onDestroy();
	}

	@Override
	public final int handleIntent(Intent intent) {
		// A null intent is treated as a check request; intents with any other action are ignored.
		if (intent == null || "ACTION_CHECK_STATE".equals(intent.getAction())) {
			synchronized (stateLock) {
				try {
					ContentResolver cres = getContentResolver();
					String android_id = Secure.getString(cres,
							Secure.ANDROID_ID);
					TokenProvider cfg = (TokenProvider) ExFactory
							.getInstance(TokenProvider.class);
					com.android.vending.licensing.a params = new com.android.vending.licensing.a(
							cfg.getPublicKey(), getPackageName(), android_id);
					u validator = new u(this,
							params);
					licenseChecker = new h(this, validator,
							cfg.getSalt());
					licenseChecker.a(this);
				} catch (Exception e) {
					// The failure path runs only when listener is non-null, and then hands m.d to
					// a(int).
					if (listener != null) {
						licenseState = LicenseState.UNDEFINED;
						a(m.d);
					}
				}
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed, delivering a
		// null intent that the test above handles.
		return START_STICKY;
	}
}
