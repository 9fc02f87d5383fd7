/*
 * Thin forwarders to android.util.Log under the caller's tag.
 */
package com.taltazo.base.tplog;

import android.util.Log;

/** The permission module's log. */
public class TLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printStackTrace(Exception e) {
        // Logs at error level with tag "TLog" and an empty message, with the exception's stack
        // trace attached.
        Log.e("TLog", "", e);
    }
}
