/*
 * Static helpers that overwrite a caller-owned ColorMatrix in place.
 */
package unnamed;

import android.graphics.ColorMatrix;

/**
 * Colour matrices shared by the image views and preferences (pressed and disabled looks).
 */
public final class ColorMatrices
{
	/**
	 * Dims the colours to 60 percent, keeping alpha.
	 */
	public static void populate(final ColorMatrix matrix)
	{
		matrix.setScale(0.6f, 0.6f, 0.6f, 1f);
	}

	public static void setGrayscale(final ColorMatrix matrix)
	{
		// Saturation 0 leaves only luminance, so every colour becomes a grey.
		matrix.setSaturation(0f);
	}
}
