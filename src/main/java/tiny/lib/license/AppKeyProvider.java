/*
 * Serves the app's license state to other components through a content provider; insert, update
 * and delete do nothing. Only the path "key", under the app's package name as authority, is
 * answered. A query reads the state synchronously with AppLicenseChecker.checkLicense and,
 * whenever the result is not LICENSED, also asks the checker service for a fresh background check.
 * The URI matcher is static and built lazily from either onCreate or query.
 */
package tiny.lib.license;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import unnamed.LicenseCursor;

public class AppKeyProvider extends ContentProvider {
	/**
	 * Shared by all instances and built once, so the authority comes from the first context that
	 * builds it.
	 */
	private static UriMatcher uriMatcher;

	@Override
	public boolean onCreate() {
		initUriMatcher();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A null URI skips matching and falls into the default branch, which returns null.
		int uriType = uri != null ? initUriMatcher().match(uri)
				: UriMatcher.NO_MATCH;
		switch (uriType) {
		case 1:
			LicenseCursor cur = null;
			LicenseState state = AppLicenseChecker.checkLicense();
			if (LicenseState.LICENSED != state) {
				// The background check does not change this answer; the cursor below is built from
				// the state already read.
				AppLicenseChecker.requestStateCheck();
			}
			// A persisted flag from an earlier failed check turns an unknown result into
			// NOT_LICENSED rather than UNDEFINED.
			if (state == LicenseState.UNDEFINED && AppLicenseChecker.isNotLicensed()) {
				state = LicenseState.NOT_LICENSED;
			}
			cur = LicenseCursor.create(state);
			return cur;

		default:
			return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		// Same MIME type for every URI; package "com.example.app" gives
		// "vnd.android.cursor.dir/vnd.com.example.app.dir".
		return String.format("vnd.android.cursor.dir/vnd.%s.dir",
				getContext().getPackageName());
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	/**
	 * Match code 1 is the only case query handles.
	 */
	private UriMatcher initUriMatcher() {
		if (uriMatcher == null) {
			uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
			uriMatcher.addURI(getContext().getPackageName(),
					"key", 1);
		}
		return uriMatcher;
	}
}
