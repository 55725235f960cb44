/*
 * Entry point that wires up the location API. One ClientKey is shared by the Api descriptor, by
 * the client lookup in getLocationServicesClient and by LocationOperationBase, so operations and
 * the lookup use the same key the Api was registered with.
 */
package unnamed;

/**
 * 用户位置服务的入口点。
 */
public final class LocationServices {

    /**
     * This is declared before API because static initialization runs in textual order, so the key
     * and the builder exist by the time API is built.
     */
    static final ClientKey clientKey = new ClientKey();

    private static final ClientBuilder clientBuilder = new LocationClientBuilder();

    /**
     * 定位服务的API。
     */
    public static final Api API = new Api("LocationServices.API", clientBuilder, clientKey);

    public static final FusedLocationApi fusedLocationApi = new FusedLocationApiImpl();

    public static final GeofencingApi geofencingApi = new GeofencingApiImpl();

    public static final ActivityRecognitionApi activityRecognitionApi = new ActivityRecognitionApiImpl();

    private LocationServices() {
    }

    /**
     * 返回指定的GoogleApiClient实例的位置服务客户端实例。
     * 参数为<code>null</code>，或者客户端未添加LocationServices.API时，校验失败。
     */
    public static LocationClientImpl getLocationServicesClient(
            GoogleApiClient googleApiClient) {
        Preconditions.b(googleApiClient != null, "GoogleApiClient parameter is required.");
        // The cast assumes that the client stored under clientKey is a LocationClientImpl, which
        // is what LocationClientBuilder produces.
        LocationClientImpl locationClientImpl = (LocationClientImpl) googleApiClient.a(clientKey);
        Preconditions.a(locationClientImpl != null,
                "GoogleApiClient is not configured to use the LocationServices.API Api. Pass this"
                        + "into GoogleApiClient.Builder#addApi() to use this feature.");
        return locationClientImpl;
    }

}
