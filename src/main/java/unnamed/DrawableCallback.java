/*
 * Package-private callback that is asked whether it accepts a Drawable and is handed one for a
 * given index.
 */
package unnamed;

import android.graphics.drawable.Drawable;

interface DrawableCallback {
   void setDrawableAt(Drawable drawable, int index);

   boolean acceptsDrawable(Drawable drawable);
}
