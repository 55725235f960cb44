package unnamed;

/**
 * Stand-in for Play services' geofencing API type, which GeofencingApiImpl implements; nothing
 * calls a member of it.
 */
public interface GeofencingApi {
}
