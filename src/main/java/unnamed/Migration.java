/*
 * Records the last-run version code in a private prefs file. init must run before apply: init
 * loads the stored and installed versions, and apply writes the installed one when they differ.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Upgrades what the app stored under an older version. init() reads the version that last ran,
 * apply() brings the stored data up to the installed version and records it.
 */
public final class Migration {
	private static final String PREFS_NAME = "migration";
	private static final String KEY_VERSION = "version";

	private final Context context;
	private int storedVersion;
	private int currentVersion;

	private Migration(Context context) {
		// Keeps the application context, so a passed activity is not held.
		this.context = context.getApplicationContext();
	}

	public static Migration get(Context context) {
		return new Migration(context);
	}

	public void init() {
		// -1 marks a first run. Example: stored -1 and installed 12 make apply write 12.
		storedVersion = prefs().getInt(KEY_VERSION, -1);
		try {
			currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Falling back to the stored value makes apply see no change and write nothing.
			currentVersion = storedVersion;
		}
	}

	/**
	 * No stored format has changed between versions yet, so bringing the data up to date only
	 * records the installed version.
	 */
	public void apply() {
		if (storedVersion != currentVersion) {
			TinyLog.logDebugFormatted("Migration from version %d to %d", storedVersion, currentVersion);
			prefs().edit().putInt(KEY_VERSION, currentVersion).commit();
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
