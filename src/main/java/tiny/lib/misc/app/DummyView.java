/*
 * Bare view that ExArrayAdapter returns as a placeholder when an item is missing.
 */
package tiny.lib.misc.app;

import android.content.Context;
import android.view.View;

class DummyView extends View {
	public DummyView(Context context) {
		super(context);
	}

}
