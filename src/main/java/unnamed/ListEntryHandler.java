package unnamed;

/**
 * Handler of one ListEntry's items.
 */
interface ListEntryHandler {
}
