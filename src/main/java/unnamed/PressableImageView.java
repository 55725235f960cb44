/*
 * An ImageView that shows its content in grey while pressed. A ColorMatrixColorFilter built from
 * ColorMatrices.setGrayscale is created once in the constructor. drawableStateChanged swaps it in
 * or out each time the drawable state changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * Custom {@link android.widget.ImageView ImageView} that applies a color filter
 * while it is pressed.
 */
public final class PressableImageView extends ImageView
{
	private ColorFilter colorFilter;
	
	public PressableImageView( final Context context )
	{
		super(context);
		
		ColorMatrix colorMatrix = new ColorMatrix();
		ColorMatrices.setGrayscale(colorMatrix);
		this.colorFilter = new ColorMatrixColorFilter(colorMatrix);
	}
	
	@Override
	protected final void drawableStateChanged()
	{
		super.drawableStateChanged();
		
		final boolean isPressed = Arrays.binarySearch(getDrawableState(),
		                                              android.R.attr.state_pressed) >= 0;
		// A null filter removes any filter and restores the original colours once the press ends.
		final ColorFilter filter = isPressed ? this.colorFilter : null;
		setColorFilter(filter);
	}
}
