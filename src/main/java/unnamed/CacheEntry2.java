/*
 * One cached place name for a grid cell, holding integer lat and lon cell indices, the name, the
 * app version and language it was stored with, and its update time. An entry is built either fresh
 * from a lookup or from a cursor row. It is written back through toContentValues and addressed in
 * memory by a hex key of its cell.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Locale;

final class CacheEntry2 {
    long id;
    int lat;
    int lon;
    String locale;
    String name;
    long updated;
    /**
     * Defaults to the running app version, so fresh entries pass the version check applied when
     * rows are read back.
     */
    int version = GeocoderCache.versionCode;

    public CacheEntry2(int lat, int lon, String name) {
        this.lat = lat;
        this.lon = lon;
        // A fresh entry is stamped with the current time and the device's current language code.
        this.updated = System.currentTimeMillis();
        this.locale = Locale.getDefault().getLanguage();
        this.name = name;
    }

    /**
     * Reads every column by name, so the cursor must have been queried with all of
     * CacheColumns.columns.
     */
    public CacheEntry2(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.version = cursor.getInt(cursor.getColumnIndex("ver"));
        this.lat = cursor.getInt(cursor.getColumnIndex("lat"));
        this.lon = cursor.getInt(cursor.getColumnIndex("lon"));
        this.updated = cursor.getLong(cursor.getColumnIndex("updated"));
        this.locale = cursor.getString(cursor.getColumnIndex("locale"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
    }

    /**
     * Joins the hex forms of both indices with '='. For example, cell (26, -1) gives
     * "1a=ffffffff", because negative values appear as their two's-complement hex.
     */
    public static String makeKey(int lat, int lon) {
        return Integer.toHexString(lat) + "=" + Integer.toHexString(lon);
    }

    public final String getKey() {
        return makeKey(this.lat, this.lon);
    }

    /**
     * Leaves out _id, so the same values serve both an insert, where the database assigns the id,
     * and an update by id.
     */
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues(6);
        contentValues.put("ver", Integer.valueOf(this.version));
        contentValues.put("lat", Integer.valueOf(this.lat));
        contentValues.put("lon", Integer.valueOf(this.lon));
        contentValues.put("updated", Long.valueOf(this.updated));
        contentValues.put("locale", this.locale);
        contentValues.put("name", this.name);
        return contentValues;
    }

    /**
     * Equality ignores id, version, locale and update time, so two lookups of the same cell with
     * the same name compare equal. GeocoderCache relies on this to skip rewriting unchanged
     * entries.
     */
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        boolean same = false;
        if (obj instanceof CacheEntry2) {
            CacheEntry2 other = (CacheEntry2) obj;
            if (other.lat == this.lat && other.lon == this.lon && StringUtils.equalsSafe(other.name, this.name)) {
                same = true;
            }
            return same;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Built from the same three fields as equals, so equal entries hash alike.
        return (this.lat ^ this.lon) ^ (this.name != null ? this.name.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Entity{" + this.id + "; " + getKey() + "; " + this.name + "}";
    }
}
