/*
 * Holds the single GeocoderCache, created when this class is first used, which getInstance
 * returns.
 */
package unnamed;

final class GeocoderCacheHolder {
    static final GeocoderCache instance = new GeocoderCache();

    private GeocoderCacheHolder() {
    }
}
