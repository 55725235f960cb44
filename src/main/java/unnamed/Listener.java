package unnamed;

/**
 * The platform-level variant RemoteInput2 picks (NoOpListener).
 */
interface Listener {
}
