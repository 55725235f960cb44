/*
 * Splits a packed ARGB int into mutable 0–255 channels. toArgb repacks them; withAlpha repacks
 * with a replacement alpha and leaves the stored alpha unchanged.
 */
package unnamed;

import android.graphics.Color;

public final class ArgbColor {
  public int alpha;
  public int red;
  public int green;
  public int blue;

  public ArgbColor(final int argb) {
    alpha = Color.alpha(argb);
    red = Color.red(argb);
    green = Color.green(argb);
    blue = Color.blue(argb);
  }

  public final int toArgb() {
    return Color.argb(alpha, red, green, blue);
  }
  
  public final int withAlpha(final int alpha) {
  	return Color.argb(alpha, red, green, blue);
  }
}
