/*
 * Wraps android.util.Log so that each message is tagged with the calling file and prefixed with
 * the time and the caller's method and line. Each level method, when enabled, captures a stack
 * trace, stores the caller's frame in static fields and builds the message from them. All of this
 * happens under the class lock.
 */
package app.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
    /**
     * Setting this to false turns every level method into a no-op, which also skips the stack
     * capture.
     */
    public static boolean enabled = true;
    /**
     * Overwritten on every enabled log call and read right after by buildMessage; the log calls
     * are synchronized so that another thread's call can't overwrite them in between.
     */
    private static String callerFile;
    private static String callerMethod;
    private static int callerLine;

    /**
     * Pattern used by formatTime; changing it alters the prefix of every later log message.
     */
    public static String timeFormat = "HH:mm:ss";

    /**
     * Index 1 is the frame that called the level method, because index 0 is the level method
     * itself, where the Throwable was created.
     */
    private static void recordCaller(StackTraceElement[] caller) {
        callerFile = caller[1].getFileName();
        callerMethod = caller[1].getMethodName();
        callerLine = caller[1].getLineNumber();
    }

    public static synchronized void error(String msg) {
        if (enabled) {
            recordCaller(new Throwable().getStackTrace());
            Log.e(callerFile, buildMessage(msg));
        }
    }

    public static synchronized void warn(String msg) {
        if (enabled) {
            recordCaller(new Throwable().getStackTrace());
            Log.w(callerFile, buildMessage(msg));
        }
    }

    public static synchronized void info(String msg) {
        if (enabled) {
            recordCaller(new Throwable().getStackTrace());
            Log.i(callerFile, buildMessage(msg));
        }
    }

    public static synchronized void debug(String msg) {
        if (enabled) {
            recordCaller(new Throwable().getStackTrace());
            Log.d(callerFile, buildMessage(msg));
        }
    }

    private static String buildMessage(String msg) {
        StringBuffer buf = new StringBuffer();
        String time = formatTime(System.currentTimeMillis());
        buf.append("Log [" + time + "]:");
        buf.append("[").append(callerMethod).append(":").append(callerLine).append("]").append(msg);
        return buf.toString();
    }

    public static String formatTime(long millis) {
        // A time of zero or less gives an empty string rather than a formatted epoch.
        if (millis <= 0) {
            return "";
        }

        Date date = new Date();
        date.setTime(millis);
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        return sdf.format(date);
    }
}
