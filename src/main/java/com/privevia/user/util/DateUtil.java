/*
 * Formats dates into day keys and labels in the device's time zone; Locale.ROOT keeps the digits
 * plain.
 */
package com.privevia.user.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Day keys (yyyy-MM-dd) and short day labels (MM.dd). */
public class DateUtil {
    public static String getDate(Date date) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    public static String getShortDate(Date date) {
        return new SimpleDateFormat("MM.dd", Locale.ROOT).format(date);
    }

    public static String getToday() {
        return getDate(new Date());
    }
}
