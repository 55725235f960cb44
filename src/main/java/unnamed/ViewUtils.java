/*
 * Collects view and resource helpers. They read theme attributes for list item height and the
 * selectable background, and parse dimension strings with unit suffixes into pixels. They also
 * convert dp and sp through the app resources and copy or re-apply text styling on TextViews.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public final class ViewUtils {
    /**
     * Suffixes that parseDimension recognizes; both dp and dip map to density-independent pixels.
     */
    private static final DimensionUnit[] UNITS = { new DimensionUnit("dp", TypedValue.COMPLEX_UNIT_DIP),
            new DimensionUnit("dip", TypedValue.COMPLEX_UNIT_DIP),
            new DimensionUnit("sp", TypedValue.COMPLEX_UNIT_SP),
            new DimensionUnit("px", TypedValue.COMPLEX_UNIT_PX),
            new DimensionUnit("pt", TypedValue.COMPLEX_UNIT_PT) };

    public static float resolveListItemHeight(Context context, float defValue) {
        // Resolves an attribute holding a resource id through Resources and otherwise reads the
        // attribute's own dimension. It returns defValue when the theme has no value.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listPreferredItemHeight});
        if (a != null) {
            if (a.hasValue(0)) {
                int resId = a.getResourceId(0, 0);
                if (resId != 0) {
                    defValue = context.getResources().getDimension(resId);
                } else {
                    defValue = a.getDimension(0, defValue);
                }
            }
            a.recycle();
        }
        return defValue;
    }

    /**
     * Trims and lower-cases the string, then converts it with the matching unit; "12sp" with a
     * scaled density of 2 gives 24. Null, an unknown suffix or a bad number gives 0 dp, which is 0
     * pixels.
     */
    public static float parseDimension(String s, DisplayMetrics dm) {
        if (s != null) {
            s = s.trim().toLowerCase();
            for (DimensionUnit unit : UNITS) {
                if (s.endsWith(unit.suffix)) {
                    s = s.substring(0, s.length() - unit.suffix.length());
                    try {
                        float value = Float.parseFloat(s);
                        return TypedValue.applyDimension(unit.unitType, value, dm);
                    } catch (NumberFormatException ignore) {
                    }
                    // Stops after the first matching suffix even if its number fails to parse, so
                    // no other unit is tried.
                    break;
                }
            }
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm);
    }

    /**
     * Applies the medium text appearance but restores the text, hint and link colors and paint
     * flags it may replace. A null context falls back to the view's own.
     */
    public static void applyMediumTextStyle(Context context, TextView tv) {
        if (context == null) {
            context = tv.getContext();
        }
        ColorStateList txtColor = tv.getTextColors();
        ColorStateList txtHintColor = tv.getHintTextColors();
        ColorStateList txtLinkColor = tv.getLinkTextColors();
        int flags = tv.getPaintFlags();

        tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);

        tv.setTextColor(txtColor);
        tv.setHintTextColor(txtHintColor);
        tv.setLinkTextColor(txtLinkColor);
        tv.setPaintFlags(flags);
    }

    public static void copyTextStyle(TextView source, TextView target) {
        target.setTypeface(source.getTypeface());
        // Copies the size in raw pixels so the target matches exactly, whatever its own scaling.
        target.setTextSize(TypedValue.COMPLEX_UNIT_PX, source.getTextSize());
        target.setPaintFlags(source.getPaintFlags());
        target.setTextColor(source.getTextColors());
        target.setHintTextColor(source.getHintTextColors());
        target.setLinkTextColor(source.getLinkTextColors());
        target.setTransformationMethod(source.getTransformationMethod());
    }

    /**
     * Example: 16 dp at density 2.0 gives 32 px; fractions are truncated toward zero.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ExFactory.getResources().getDisplayMetrics());
    }

    /**
     * Pixel size of 1 dp, which equals the display density factor.
     */
    public static float getDensity() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, ExFactory.getResources().getDisplayMetrics());
    }

    /**
     * 64 sp in pixels, so the result follows the user's font scale as well as density.
     */
    public static int getLargeTextSize() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 64, ExFactory.getResources().getDisplayMetrics());
    }

    /**
     * Before API 11 it returns a fixed framework selector. Otherwise it reads
     * selectableItemBackground from the context's theme and returns 0 if the theme has no value.
     */
    public static int getSelectableBackgroundResId(Context context) {
        int resId = 0;
        if (Build.VERSION.SDK_INT < 11) {
            resId = android.R.drawable.list_selector_background;
        } else {
            boolean atLeastSdk21 = SdkVersion.atLeastSdk21Alt;
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            if (a != null) {
                if (a.hasValue(0)) {
                    resId = a.getResourceId(0, 0);
                }
                a.recycle();
            }
        }
        return resId;
    }

}
