/*
 * Base for location operations whose result is the Status itself: a(Status) hands back the very
 * status it receives.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

abstract class LocationResultOperation extends LocationOperationBase {

    public LocationResultOperation(final GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    public final Result a(final Status status) {
        return status;
    }
}
