/*
 * Exposes a list of views, which ViewInjector walks to bind nested child views to annotated
 * fields.
 */
package unnamed;

import java.util.List;

public interface ChildViewProvider {
	public List getViews();
}
