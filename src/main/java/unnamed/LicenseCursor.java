/*
 * The private constructor forces use of create, which always adds exactly one row, so a reader can
 * move to the first row and read column 0.
 */
package unnamed;

import android.database.MatrixCursor;

import tiny.lib.license.LicenseState;

/**
 * One-row cursor with the licence state (column "state", the state's name), as AppKeyProvider
 * answers it.
 */
public final class LicenseCursor extends MatrixCursor {
	private LicenseCursor() {
		super(new String[] { "state" });
	}

	public static LicenseCursor create(LicenseState state) {
		LicenseCursor cursor = new LicenseCursor();
		cursor.addRow(new Object[] { state.name() });
		return cursor;
	}
}
