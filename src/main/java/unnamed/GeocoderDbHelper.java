/*
 * SQLiteOpenHelper for the geocoder-cache database at schema version 3, with one names table
 * indexed on (lat, lon). Write-ahead logging is enabled when SdkVersion's flag allows it. An
 * upgrade drops the table and recreates it, so cached names are discarded rather than migrated.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class GeocoderDbHelper extends SQLiteOpenHelper {
    public GeocoderDbHelper(Context context) {
        super(context, "geocoder-cache", null, 3);
        if (SdkVersion.atLeastSdk16Alt) {
            setWriteAheadLoggingEnabled(true);
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE names(_id INTEGER PRIMARY KEY AUTOINCREMENT,ver INTEGER, lat INTEGER, lon INTEGER, updated INTEGER, locale TEXT, name TEXT)");
        sQLiteDatabase.execSQL("CREATE INDEX names_index_lat_lon ON names(lat, lon)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS names");
        onCreate(sQLiteDatabase);
    }
}
