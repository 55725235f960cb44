/*
 * Two-level cache of place names by coordinate, with a HashMap in memory in front of a SQLite
 * table. Latitude and longitude are multiplied by a fixed scale and truncated to integer cell
 * indices, so nearby points share one entry. recentKeys keeps keys in access order, with each get
 * or put moving its key to the end. trimMemory uses that order to drop keys once the map reaches
 * 500 entries. Rows from another app version count as absent, and all reads and writes synchronize
 * on the shared instance.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

class GeocoderCache {
    private static boolean debugEnabled;
    private static float resolution;
    private static final String tag;
    /**
     * Marker stored in memory for cells with no database row. get2 does not accept it as a hit, so
     * such cells are queried again on each request.
     */
    private static final CacheEntry2 emptyEntry;
    private static int scale;
    static final int versionCode;
    private SQLiteDatabase database;
    private final HashMap<String, CacheEntry2> memoryCache = new HashMap<>();
    private final LinkedHashSet<String> recentKeys = new LinkedHashSet<>();

    static {
        int version = 0;
        debugEnabled = false;
        resolution = 0.009009009f;
        tag = GeocoderCache.class.getSimpleName();
        emptyEntry = new CacheEntry2(0, 0, null);
        // Reciprocal of resolution, truncated to int. A coordinate times this value, truncated,
        // gives the cell index.
        scale = (int) (1.0f / resolution);
        try {
            // Entries are tagged with this version code, so after an app update every older row
            // counts as missing.
            version = ExFactory.getPackageManager().getPackageInfo(ExFactory.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // the version stays 0
        }
        versionCode = version;
    }

    public static void disableDebug() {
        debugEnabled = false;
    }

    static GeocoderCache getInstance() {
        return GeocoderCacheHolder.instance;
    }

    /**
     * Opens the writable database lazily on first use, and reopens it if it has been closed.
     */
    private void ensureDatabase() {
        if (this.database == null || !this.database.isOpen()) {
            this.database = new GeocoderDbHelper(ExFactory.getContext()).getWritableDatabase();
        }
    }

    /**
     * Acts only at 500 or more entries. It skips the first keys in iteration order until
     * targetSize remain, then removes every later key from both collections. With 500 entries and
     * 500 keys, the target is 250, so the first 250 keys are kept and the other 250 are removed.
     */
    private synchronized void trimMemory() {
        int size = this.memoryCache.size();
        if (size >= 500) {
            int targetSize = size - 250;
            int excess = this.recentKeys.size() - targetSize;
            TinyLog.logDebugPrefixed(tag, "mem trim begins: %s => %s", Integer.valueOf(size), Integer.valueOf(targetSize));
            Iterator<String> it = this.recentKeys.iterator();
            while (it.hasNext() && excess > 0) {
                it.next();
                excess--;
            }
            while (it.hasNext()) {
                this.memoryCache.remove(it.next());
                it.remove();
            }
            TinyLog.logDebugPrefixed(tag, "mem trimmed %s => %s, order size %s", Integer.valueOf(size), Integer.valueOf(this.memoryCache.size()), Integer.valueOf(this.recentKeys.size()));
        }
    }

    /**
     * Returns the cell's row only when this app version wrote it, and null when there is none or
     * it is from another version. The cursor is closed on every path, and ensureDatabase must have
     * run first.
     */
    private CacheEntry2 queryEntry(int lat, int lon) {
        Cursor query = this.database.query("names", CacheColumns.columns, "lat=? AND lon=?", CacheColumns.selectionArgs(lat, lon), null, null, null);
        try {
            if (query.moveToFirst()) {
                CacheEntry2 entry = new CacheEntry2(query);
                // entries written by another app version are ignored
                if (entry.version != versionCode) {
                    entry = null;
                }
                return entry;
            }
            return null;
        } finally {
            query.close();
        }
    }

    /**
     * Stores a name for the point's cell in memory and, when needed, in the database. The previous
     * entry comes from memory or else the database, and it lends its id so the row is updated in
     * place.
     */
    public final synchronized void put2(double latitude, double longitude, String name) {
        ensureDatabase();
        CacheEntry2 entry = new CacheEntry2((int) (scale * latitude), (int) (scale * longitude), name);
        String key = entry.getKey();
        this.recentKeys.remove(key);
        this.recentKeys.add(key);
        CacheEntry2 previous = this.memoryCache.put(key, entry);
        if (previous == null) {
            previous = queryEntry(entry.lat, entry.lon);
        }
        if (previous != null) {
            entry.id = previous.id;
        }
        boolean equals = entry.equals(previous);
        // an unchanged entry is written again only once it is older than an hour
        if (equals && previous.updated >= entry.updated - 3600000) {
            if (equals) {
                // Keeps the older timestamp, so the hour counts from the last real write and not
                // from this call.
                entry.updated = previous.updated;
            }
        } else if (entry.id > 0) {
            this.database.update("names", entry.toContentValues(), "_id=" + entry.id, null);
        } else {
            this.database.delete("names", "lat=? AND lon=?", CacheColumns.selectionArgs(entry.lat, entry.lon));
            entry.id = this.database.insert("names", null, entry.toContentValues());
        }
        trimMemory();
        if (debugEnabled) {
            TinyLog.logDebugPrefixed(tag, "put(%s, %s) <= %s", Double.valueOf(latitude), Double.valueOf(longitude), entry);
        }
    }

    /**
     * Returns the name for the point's cell if it is no older than maxAge milliseconds; a maxAge
     * below 1 accepts any age. A fresh memory hit answers directly. Otherwise the database row, or
     * emptyEntry when there is none, replaces the memory entry. For example, with maxAge 60000 and
     * a name stored 90 seconds ago, both checks fail and null is returned.
     */
    public final synchronized String get2(double latitude, double longitude, long maxAge) {
        String result;
        int lat = (int) (scale * latitude);
        int lon = (int) (scale * longitude);
        String makeKey = CacheEntry2.makeKey(lat, lon);
        this.recentKeys.remove(makeKey);
        this.recentKeys.add(makeKey);
        CacheEntry2 cached = this.memoryCache.get(makeKey);
        if (cached != null && cached != emptyEntry && (maxAge < 1 || System.currentTimeMillis() - cached.updated <= maxAge)) {
            result = cached.name;
        } else {
            ensureDatabase();
            CacheEntry2 queryEntry = queryEntry(lat, lon);
            if (queryEntry == null) {
                queryEntry = emptyEntry;
            } else if (debugEnabled) {
                TinyLog.logDebugPrefixed(tag, "get(%s, %s) => %s", Double.valueOf(latitude), Double.valueOf(longitude), queryEntry);
            }
            this.memoryCache.put(makeKey, queryEntry);
            if (maxAge < 1 || System.currentTimeMillis() - queryEntry.updated <= maxAge) {
                result = queryEntry.name;
            } else {
                result = null;
            }
        }
        return result;
    }
}
