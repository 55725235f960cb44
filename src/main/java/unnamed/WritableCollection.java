/*
 * A collection whose backing collection can be replaced through setCollection.
 */
package unnamed;

import java.util.Collection;

@SuppressWarnings("rawtypes")
public interface WritableCollection extends Collection {
	public abstract void setCollection(Collection collection);
}
