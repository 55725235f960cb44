/*
 * Column names of the names table in the order CacheEntry2 reads them, plus the lat/lon arguments
 * for querying one cell.
 */
package unnamed;

final class CacheColumns {
    static final String[] columns = {"_id", "ver", "lat", "lon", "updated", "locale", "name"};

    private CacheColumns() {
    }

    static String[] selectionArgs(int lat, int lon) {
        return new String[]{Integer.toString(lat), Integer.toString(lon)};
    }
}
