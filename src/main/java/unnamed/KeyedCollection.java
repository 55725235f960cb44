/*
 * A collection that also reports a single value and an int id.
 */
package unnamed;

import java.util.Collection;

@SuppressWarnings({ "unchecked", "rawtypes" })
public interface KeyedCollection extends Collection {
	public abstract Object getValue();
	public abstract int getId();
}
