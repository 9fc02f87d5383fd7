package utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/** Values of the theme's attributes, or the given defaults where the theme sets none. */
public class ThemeUtil {
    /** The colour the attribute holds, else the colour resource defColor. */
    public static int resolveColor(Context context, int attr, int defColor) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        }
        return ContextCompat.getColor(context, defColor);
    }

    /** The drawable resource the attribute names, else defDrawable. */
    public static int resolveDrawableRes(Context context, int attr, int defDrawable) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
            return value.resourceId;
        }
        return defDrawable;
    }
}
