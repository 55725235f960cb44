/*
 * A static facade that picks one DrawableCallback implementation by SDK level when the class loads
 * and forwards both calls to it. Below Honeycomb, NullDrawableHandler is used.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ExDrawables
{
	static DrawableCallback impl;

	static
	{
		final int sdk = Build.VERSION.SDK_INT;

		if (sdk >= Build.VERSION_CODES.M)
			impl = new ExDrawableImplApi23();
		else if (sdk >= 22)
			impl = new ExDrawableImplApi22();
		else if (sdk >= Build.VERSION_CODES.LOLLIPOP)
			impl = new ExDrawableImplApi21();
		else if (sdk >= Build.VERSION_CODES.KITKAT)
			impl = new ExDrawableImplApi19();
		else if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			impl = new DrawableCompatJbMr1Impl();
		else if (sdk >= Build.VERSION_CODES.HONEYCOMB)
			impl = new DrawableCompatBase();
		else
			impl = new NullDrawableHandler();
	}

	public static boolean isAutoMirrored(final Drawable drawable) {
		// Returns whatever impl.acceptsDrawable reports for this drawable.
		return impl.acceptsDrawable(drawable);
	}

	public static void setTint(final Drawable drawable, final int tint) {
		// The tint value goes to impl.setDrawableAt unchanged.
		impl.setDrawableAt(drawable, tint);
	}
}
