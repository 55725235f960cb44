/*
 * LocationUpdater that keeps its location as a serialized string in the app settings' storage
 * under PrefKey.locationKey, falling back to PrefKey.locationDefault.
 */
package unnamed;

import android.location.Location;

import com.oblatia.wallpapers.base.App;

class PreferenceLocationUpdater extends LocationUpdater {
    private PreferenceLocationUpdater() {
    }

    @Override
    protected final GeoLocation loadLocation() {
        return new GeoLocation(App.getSettings().getStorage().getStringPref(PrefKey.locationKey, PrefKey.locationDefault));
    }

    @Override
    protected final void saveLocation(GeoLocation location) {
        App.getSettings().getStorage().putString(PrefKey.locationKey, location.serialize());
    }

    @Override
    public final boolean shouldReplaceLocation(LocationProvider locationSource, Location location, LocationProvider locationSource2, Location location2) {
        // Readings from two different providers less than 2000 m apart (Location.distanceTo is in
        // meters) return false; e.g. 1500 m from another provider returns false, while the same
        // provider or a 2500 m gap falls through to the superclass rule.
        return (locationSource != locationSource2 && location.distanceTo(location2) < 2000.0f) ? false : super.shouldReplaceLocation(locationSource, location, locationSource2, location2);
    }
}
