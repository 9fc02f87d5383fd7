/*
 * Static shortcuts that resolve dimension, string, formatted string, color and string-array
 * resources through the application context from AppGlobal, so callers need no Context of their
 * own.
 */
package com.taltazo.permission.utils;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.taltazo.permission.AppGlobal;

public class ResUtils {

    /**
     * Returns the dimension already scaled to pixels as a float, not rounded to an int.
     */
    public static float getDimension(@DimenRes int resId) {
        return AppGlobal.getAppContext().getResources().getDimension(resId);
    }

    public static String getString(@StringRes int resId) {
        return AppGlobal.getAppContext().getString(resId);
    }

    /**
     * formatArgs fill the placeholders of the string resource in order.
     */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        return AppGlobal.getAppContext().getString(resId, formatArgs);
    }

    public static int getColor(@ColorRes int resId) {
        return AppGlobal.getAppContext().getResources().getColor(resId);
    }

    public static String[] getStringArray(@ArrayRes int resId) {
        return AppGlobal.getAppContext().getResources().getStringArray(resId);
    }
}
