package com.taltazo.permission.utils;

import androidx.annotation.StringRes;

import com.taltazo.permission.AppGlobal;
import com.taltazo.permission.handler.ConfigHandler;

/**
 * String helpers that do not depend on the application's state.
 */
public class StringUtils {

    public static final String TAG = "StringUtils";

    /**
     * 获取含有应用名的字符串
     */
    public static String getFullStringWithAppName(@StringRes int resStringId) {
        // The string resource must contain a format specifier that takes the app name as its first
        // argument.
        return String.format(AppGlobal.getAppContext().getString(resStringId), ConfigHandler.getInstance().getAppName());
    }

    /**
     * Returns <tt>true</tt> if and only if {@code str1} and {@code str2} both
     * represent the same sequence of characters.
     * Note that if exactly one of {@code str1} or {@code str2} represents
     * <tt>null</tt>, <tt>false</tt> will be returned. If both represent
     * <tt>null</tt> the value <tt>true</tt> will be returned.
     *
     * @param str1 Input CharSequence 1
     * @param str2 Input CharSequence 2
     * @return true if the value contained in {@code str1} and
     * {@code str2} reference the same memory location or have the same
     * value and false otherwise.
     */
    public static boolean equals(CharSequence str1, CharSequence str2) {
        if (str1 == str2) return true;

        if (str1 == null || str2 == null) return false;

        // Different lengths return false before any character is read.
        if (str1.length() != str2.length()) return false;

        // For two Strings, String.equals is used. Mixed types, such as a String and a
        // StringBuilder, fall through to the loop below, so equal characters still count as equal.
        if (str1 instanceof String && str2 instanceof String) {
            return str1.equals(str2);
        }

        for (int i = 0; i < str1.length(); i++) {
            if (str1.charAt(i) != str2.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
