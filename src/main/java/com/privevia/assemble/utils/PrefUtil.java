/*
 * Stores and reads single values in SharedPreferences files named by the caller, opened in private
 * mode from the app context on each call. write picks the typed putter from the value's runtime
 * class, and read picks the typed getter from the default's class. A key must therefore be read
 * with a default of the same type it was written with.
 */
package com.privevia.assemble.utils;

import android.content.Context;
import android.content.SharedPreferences;

import base.AppContext;

/** Typed values in a named preferences file; the default's type says which type is read. */
public class PrefUtil {
    private static SharedPreferences prefs(String spName) {
        return AppContext.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void write(String spName, String key, Object value) {
        SharedPreferences.Editor editor = prefs(spName).edit();
        // Long, Integer, Boolean and Float are stored natively; any other object, such as a
        // Double, is stored as its toString() and must be read back with a String default.
        if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply writes to disk in the background and returns at once.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T read(String spName, String key, T def) {
        SharedPreferences prefs = prefs(spName);
        Object value;
        if (def instanceof Long) value = prefs.getLong(key, (Long) def);
        else if (def instanceof Integer) value = prefs.getInt(key, (Integer) def);
        else if (def instanceof Boolean) value = prefs.getBoolean(key, (Boolean) def);
        else if (def instanceof Float) value = prefs.getFloat(key, (Float) def);
        else value = prefs.getString(key, (String) def);
        // The cast is unchecked: if T differs from the stored kind, the ClassCastException
        // surfaces where the caller uses the value.
        return (T) value;
    }

    public static void clear(String spName, String key) {
        prefs(spName).edit().remove(key).apply();
    }

    public static void clear(String spName) {
        prefs(spName).edit().clear().apply();
    }
}
