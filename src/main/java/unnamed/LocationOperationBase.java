/*
 * Passes LocationServices.clientKey along with the client to PendingResultBase for every location
 * operation subclass.
 */
package unnamed;

public abstract class LocationOperationBase extends PendingResultBase {

    public LocationOperationBase(GoogleApiClient googleApiClient) {
        super(LocationServices.clientKey, googleApiClient);
    }
}
