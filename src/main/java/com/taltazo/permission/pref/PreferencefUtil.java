package com.taltazo.permission.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltazo.permission.AppGlobal;

/** Typed values in a named preferences file. */
public class PreferencefUtil {
    private static SharedPreferences file(String name) {
        return AppGlobal.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int read(String name, String key, int def) { return file(name).getInt(key, def); }
    public static boolean read(String name, String key, boolean def) { return file(name).getBoolean(key, def); }
    public static String read(String name, String key, String def) { return file(name).getString(key, def); }
    public static long read(String name, String key, long def) { return file(name).getLong(key, def); }
    public static float read(String name, String key, float def) { return file(name).getFloat(key, def); }

    public static void write(String name, String key, int value) { file(name).edit().putInt(key, value).apply(); }
    public static void write(String name, String key, boolean value) { file(name).edit().putBoolean(key, value).apply(); }
    public static void write(String name, String key, String value) { file(name).edit().putString(key, value).apply(); }
    public static void write(String name, String key, long value) { file(name).edit().putLong(key, value).apply(); }
    public static void write(String name, String key, float value) { file(name).edit().putFloat(key, value).apply(); }

    public static void clear(String name, String key) { file(name).edit().remove(key).apply(); }
    public static void clear(String name) { file(name).edit().clear().apply(); }
}
