/*
 * Formats the current time, or a given epoch-millisecond value, with SimpleDateFormat in the
 * default time zone and locale. Each call builds its own formatter, so no instance is shared.
 */
package app.calendar.reminder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    /**
     * 获取现在是几号
     */
    public static String getCurrentDay() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(date);
    }

    /**
     * 格式化时间为：2017-01-03 12:00
     */
    public static String formatDateTime(long dateTimeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // format accepts a Number as epoch milliseconds; 0 gives 1970-01-01 00:00 in UTC.
        return format.format(dateTimeMillis);
    }


    /**
     * 获取现在是星期几
     */
    public static String getCurrentWeekday() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        return format.format(date);
    }

    /**
     * 获得当前年
     */

    public static String getCurrentYear() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(System.currentTimeMillis());
    }
}
