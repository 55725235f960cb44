/*
 * Plain holder grouping a key, its list of items and a handler.
 */
package unnamed;

import java.util.List;

final class ListEntry {
	Object			key;
	List		 	items;
	ListEntryHandler	handler;
}
