/*
 * A DrawableCallback that accepts no drawable and ignores every setDrawableAt call.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class NullDrawableHandler implements DrawableCallback {
	@Override
	public boolean acceptsDrawable(Drawable drawable) {
		return false;
	}

	@Override
	public void setDrawableAt(Drawable drawable, int language) {
	}
}
