/*
 * Sets a Drawable's layout direction by calling its setLayoutDirection(int) through reflection.
 * The looked-up Method is kept in LayoutDirectionCache static fields that every call shares.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;

class DrawableCompatJbMr1Impl extends DrawableCompatBase {
    @Override
    public void setLayoutDirection2(Drawable drawable, int layoutDirection) {
        if (!LayoutDirectionCache.resolved) {
            try {
                LayoutDirectionCache.setLayoutDirectionMethod = Drawable.class.getDeclaredMethod("setLayoutDirection", new Class[]{Integer.TYPE});
                LayoutDirectionCache.setLayoutDirectionMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("DrawableCompatJellybeanMr1", "Failed to retrieve setLayoutDirection(int) method", e);
            }
            // The cache is marked resolved even when the lookup failed, so the lookup runs at most
            // once and a missing method is not searched for again.
            LayoutDirectionCache.resolved = true;
        }
        if (LayoutDirectionCache.setLayoutDirectionMethod != null) {
            try {
                LayoutDirectionCache.setLayoutDirectionMethod.invoke(drawable, new Object[]{Integer.valueOf(layoutDirection)});
            } catch (Exception e) {
                Log.i("DrawableCompatJellybeanMr1", "Failed to invoke setLayoutDirection(int) via reflection", e);
                // Clearing the cached method after an invocation failure makes every later call
                // skip reflection and do nothing.
                LayoutDirectionCache.setLayoutDirectionMethod = null;
            }
        }
    }
}
