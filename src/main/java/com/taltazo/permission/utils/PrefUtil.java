/*
 * Typed key-value storage for the permission module. Every read and write goes to PreferencefUtil
 * under the single store name in FILE_NAME, so callers pass only a key. Reads also pass a default
 * value through to PreferencefUtil.read.
 */
package com.taltazo.permission.utils;

import com.taltazo.permission.pref.PreferencefUtil;

public class PrefUtil {
    private static final String TAG = "PreferencefUtil";
    /**
     * All keys of this class share this one store, so renaming it would leave values already
     * written behind in the old store.
     */
    private static final String FILE_NAME = "sp_permission_default";

    public static int getKeyInt(String key, int defValue) {
        return PreferencefUtil.read(FILE_NAME, key, defValue);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return PreferencefUtil.read(FILE_NAME, key, defValue);
    }

    public static String getKeyString(String key, String defValue) {
        return PreferencefUtil.read(FILE_NAME, key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return PreferencefUtil.read(FILE_NAME, key, defValue);
    }

    public static float getKeyFloat(String key, float defValue) {
        return PreferencefUtil.read(FILE_NAME, key, defValue);
    }

    /**
     * The setKey overloads pick the typed write from the value's static type, so read a key back
     * with the getter of the same type.
     */
    public static void setKey(String key, int value) {
        PreferencefUtil.write(FILE_NAME, key, value);
    }

    public static void setKey(String key, boolean value) {
        PreferencefUtil.write(FILE_NAME, key, value);
    }

    public static void setKey(String key, String value) {
        PreferencefUtil.write(FILE_NAME, key, value);
    }

    public static void setKey(String key, long value) {
        PreferencefUtil.write(FILE_NAME, key, value);
    }

    public static void setKey(String key, float value) {
        PreferencefUtil.write(FILE_NAME, key, value);
    }

    /**
     * Removes one key, while clear below empties the whole store named by FILE_NAME.
     */
    public static void deleteKey(String key) {
        PreferencefUtil.clear(FILE_NAME, key);
    }

    public static void clear() {
        PreferencefUtil.clear(FILE_NAME);
    }
}
