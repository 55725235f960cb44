/*
 * A plain View subclass that only provides the single-context constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class ExView extends View
{

	public ExView(final Context context) {
		super(context);
	}
}
