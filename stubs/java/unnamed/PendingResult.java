package unnamed;

/**
 * Stand-in for Play services' pending result, which FusedLocationApi returns; nothing calls a member
 * of it.
 */
public class PendingResult {
}
