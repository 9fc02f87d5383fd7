/*
 * Reads and writes int, string and boolean values in private SharedPreferences files through the
 * application context. Every call takes the file name and the key. The getters return the supplied
 * default when the key is absent.
 */
package app.util;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;

import base.AppContext;

public class PreferenceHelper {
  
  /**
   * A key stored with another type makes the getter throw ClassCastException.
   */
  public static int getIntPref(String name, String key, int defValue) {
    SharedPreferences preferences = AppContext.getContext().getSharedPreferences(name, MODE_PRIVATE);
    return preferences.getInt(key, defValue);
  }

  public static String getStringPref(String name, String key, String defValue) {
    SharedPreferences preferences = AppContext.getContext().getSharedPreferences(name, MODE_PRIVATE);
    return preferences.getString(key, defValue);
  }

  public static boolean getBooleanPref(String name, String key, boolean defValue) {
    SharedPreferences preferences = AppContext.getContext().getSharedPreferences(name, MODE_PRIVATE);
    return preferences.getBoolean(key, defValue);
  }

  
  /**
   * commit writes synchronously and blocks the calling thread until the save finishes. Its boolean
   * success result is dropped.
   */
  public static void putStringPref(String name, String key, String value) {
    AppContext.getContext()
        .getSharedPreferences(name, MODE_PRIVATE)
        .edit()
        .putString(key, value)
        .commit();
  }
  
  public static void putIntPref(String name, String key, int value) {
    AppContext.getContext()
        .getSharedPreferences(name, MODE_PRIVATE)
        .edit()
        .putInt(key, value)
        .commit();
  }

  public static void putBooleanPref(String name, String key, boolean value) {
    AppContext.getContext()
        .getSharedPreferences(name, MODE_PRIVATE)
        .edit()
        .putBoolean(key, value)
        .commit();
  }

}
