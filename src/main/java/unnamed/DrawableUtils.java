/*
 * Loads a drawable by resource id, choosing the Context method or the older Resources method by an
 * SDK flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {
    public static Drawable getDrawable(Context context, int resId) {
        return SdkVersion.atLeastSdk22Alt ? context.getDrawable(resId) : context.getResources().getDrawable(resId);
    }
}
