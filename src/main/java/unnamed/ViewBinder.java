/*
 * Creates a view for an object under a parent, and binds data into an existing view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("rawtypes")
public interface ViewBinder {
	View createView(LayoutInflaterProvider lip, Object object, ViewGroup parent);	
	void bindView(Object data, View v);
}
