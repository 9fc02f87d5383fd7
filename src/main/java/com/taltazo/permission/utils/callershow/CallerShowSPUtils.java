package com.taltazo.permission.utils.callershow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The guide's flags. They live in the same file as PrefUtil's ("sp_permission_default"), since the
 * guide writes a flag through one and reads it through the other.
 */
public class CallerShowSPUtils {
    private static SharedPreferences file(Context context) {
        return context.getSharedPreferences("sp_permission_default", Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = file(context).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object def) {
        SharedPreferences prefs = file(context);
        if (def instanceof Boolean) return prefs.getBoolean(key, (Boolean) def);
        if (def instanceof Integer) return prefs.getInt(key, (Integer) def);
        if (def instanceof Long) return prefs.getLong(key, (Long) def);
        return prefs.getString(key, def == null ? null : String.valueOf(def));
    }
}
