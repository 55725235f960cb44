package unnamed;

/**
 * Stand-in for Play services' API client, which FusedLocationApi names; nothing calls a member of it.
 */
public class GoogleApiClient {
}
