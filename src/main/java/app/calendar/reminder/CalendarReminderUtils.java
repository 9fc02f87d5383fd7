/*
 * Adds, lists, updates and deletes reminder events in the Android calendar provider, and mirrors
 * each event as a Calendarer in a CalendarBean cached under "key_calendar_event". addCalendarEvent
 * finds or creates a calendar, inserts the event and a reminder row, then appends to the cache.
 * The update and delete methods change the provider row by id and then patch the matching cache
 * entry. getAllCalendarEvents joins provider rows with cache entries by title, description and
 * start time, then rewrites the cache with only the joined rows; getSortedCalendarEvents orders
 * that list by heavy.
 */
package app.calendar.reminder;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.privevia.assemble.reminder.bean.CalendarBean;
import com.privevia.assemble.reminder.bean.Calendarer;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.util.PreferenceHelper;
import cache.SerialCache;

public class CalendarReminderUtils {

    private static String TAG = "CalendarReminderUtils2Test";
    /**
     * Raw content URIs of the calendar provider's calendars, events and reminders tables; every
     * query, insert and delete below builds on one of them.
     */
    private static String CALENDARS_URI = "content://com.android.calendar/calendars";
    private static String EVENTS_URI = "content://com.android.calendar/events";
    private static String REMINDERS_URI = "content://com.android.calendar/reminders";
    /**
     * Name, owner account and type of the local calendar that createLocalCalendar inserts; the
     * same owner and type go into its URI as query parameters.
     */
    private static String ACCOUNT_NAME = "calendarapp";
    private static String ACCOUNT_EMAIL = "user@calendarapp.example";
    private static String ACCOUNT_TYPE = "com.android.boohee";
    private static String ACCOUNT_DISPLAY_NAME = "我的账户";

    /**
     * 创建一个系统日历
     */
    private static long createLocalCalendar(Context ctx) {
        TimeZone tz = TimeZone.getDefault(); // 获取默认时区
        ContentValues calendarCv = new ContentValues();
        // 700 is the owner access level in CalendarContract, which gives full rights over the new
        // calendar.
        calendarCv.put("calendar_access_level", 700);
        calendarCv.put("name", ACCOUNT_NAME);
        calendarCv.put("account_name", ACCOUNT_EMAIL);
        calendarCv.put("account_type", ACCOUNT_TYPE);
        calendarCv.put("calendar_displayName", ACCOUNT_DISPLAY_NAME);
        calendarCv.put("visible", 1);
        calendarCv.put("calendar_color", 0xFF0000FF);
        calendarCv.put("calendar_access_level", 700);
        calendarCv.put("sync_events", 1);
        calendarCv.put("calendar_timezone", tz.getID());
        calendarCv.put("ownerAccount", ACCOUNT_EMAIL);
        calendarCv.put("canOrganizerRespond", 0);

        // The provider accepts inserts into the calendars table only from sync adapters, so the
        // URI carries CALLER_IS_SYNCADAPTER with a matching account name and type.
        Uri calendarUri = Uri.parse(CALENDARS_URI).buildUpon()
                             .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                             .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_EMAIL)
                             .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                             .build();
        Uri result = ctx.getContentResolver().insert(calendarUri, calendarCv);
        // Returns the new row id parsed from the returned URI, or -1 when the provider gave back
        // null.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加日历事件
     */
    public static void addCalendarEvent(Context context, String title, String description,
                                        long reminderTime, long endTime, int previousDate, String rrule,
                                        int heavy) {
        // reminderTime is the start in epoch milliseconds, previousDate the minutes of advance
        // notice, a non-null rrule makes the event repeat, and heavy is the weight
        // getSortedCalendarEvents sorts by. A null context, or no usable calendar, makes the call
        // return without writing anything.
        if (context == null) {
            return;
        }
        // Negative means neither an existing calendar nor a newly created one could be found.
        int calId = getOrCreateCalendarId(context);
        if (calId < 0) {
            return;
        }
        // A one-off event lasts five minutes: reminderTime 1,000,000 ms gives an end of 1,000,000
        // + 300,000 = 1,300,000 ms. Recurring events get DURATION instead, because the provider
        // takes DTEND for one-off events and DURATION for repeating ones.
        long end = reminderTime + 5 * 60 * 1000;
        // isEventExists scans the whole events table, so this log call and the check below each
        // run one full scan.
        Log.d(TAG, "addCalendarEvent: " + isEventExists(context, title, description));
        // The match covers events in every calendar, not only this app's, and needs equal non-null
        // title and description; a match only shows a toast.
        if (!(isEventExists(context, title, description))) {
            ContentValues event = new ContentValues();
            event.put("title", title);
            event.put("description", description);
            event.put("calendar_id", calId);
            event.put("eventLocation", "");
            event.put("dtstart", reminderTime);
            event.put("hasAlarm", 1); //设置有闹钟提醒
            if (rrule == null) {
                event.put("dtend", end); // 设置事件的结束时间
            }
            if (rrule != null) {
                event.put(CalendarContract.Events.RRULE, rrule);
                // In iCalendar duration syntax this reads as five minutes, as a one-off event lasts.
                event.put(CalendarContract.Events.DURATION, "PT5M");
            }
            //时区
            event.put("eventTimezone", TimeZone.getDefault().getID());
            // The returned URI ends in the new event's id, which links the reminder row, the
            // preference and the cache entry to this event. A null result stops here with nothing
            // else written.
            Uri calendarEvents = context.getContentResolver().insert(Uri.parse(EVENTS_URI), event); //添加事件
            if (calendarEvents == null) {
                return;
            }

            ContentValues reminders = new ContentValues();
            reminders.put("event_id", ContentUris.parseId(calendarEvents));
            reminders.put("minutes", previousDate); // 提前previousDate分钟提醒
            // Method 1 is the alert method in CalendarContract.Reminders; minutes counts back from
            // dtstart, so previousDate 10 fires ten minutes before the start.
            reminders.put("method", 1);
            Uri calendarReminder = context.getContentResolver().insert(Uri.parse(REMINDERS_URI), reminders); //添加闹钟提醒
            // 保存闹钟添加的事件
            Calendarer calendarer = new Calendarer();
            calendarer.setEventTitle(title);
            calendarer.setDescription(description);
            calendarer.setStartTime(DateTimeUtils.formatDateTime(reminderTime));
            calendarer.setStartTimeLong(reminderTime);
            // The provider id is cast to int, the type that Calendarer and the preference store
            // hold.
            calendarer.setEventId((int) ContentUris.parseId(calendarEvents));
            // The last added event's id, which EventIdStore reads back.
            PreferenceHelper.putIntPref("user_config", "sp_key_event_id", calendarer.getEventId());
            calendarer.setHeavy(heavy);
            // The preference write above happens even when the reminder insert returned null, but
            // in that case the toast and the cache update are skipped.
            if (calendarReminder == null) {
                return;
            }
            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
            // An existing bean gets the new entry appended to its list and is written back, so
            // earlier entries are kept.
            if (SerialCache.getInstance().get(
                    "key_calendar_event") != null) {
                CalendarBean calendarBean = (CalendarBean) SerialCache.getInstance()
                                                                      .get("key_calendar_event");
                List<Calendarer> list = calendarBean.getListId();

                list.add(calendarer);
                calendarBean.setListId(list);

                SerialCache.getInstance()
                           .contains("key_calendar_event");
                SerialCache.getInstance()
                           .put("key_calendar_event", calendarBean);
            }
            // Checked after the append branch, so this runs only when no bean was cached; it
            // starts a one-element list.
            if (SerialCache.getInstance().get(
                    "key_calendar_event") == null) {
                /** 初始化 */
                List<Calendarer> list = new ArrayList<>();
                list.add(calendarer);
                CalendarBean calendarBean = new CalendarBean();
                calendarBean.setListId(list);
                SerialCache.getInstance().put(
                        "key_calendar_event", calendarBean);

            }
        } else {
            Toast.makeText(context, "已有相同标题和内容事件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the first calendar the provider lists, whichever account owns it. Only when none exists
     * does it create the local calendar and query again, so the id returned is again the first
     * listed row; -1 means creation failed.
     */
    private static int getOrCreateCalendarId(Context context) {

        int calId = queryCalendarId(context);

        if (calId >= 0) {
            return calId;
        } else {
            long id = createLocalCalendar(context);
            if (id >= 0) {
                return queryCalendarId(context);
            }

        }
        return -1;

    }

    private static int queryCalendarId(Context cxt) {

        // Returns the _id of the first calendars row, or -1 for a null or empty cursor; finally
        // closes the cursor on both paths.
        int calId = -1;

        Cursor query = cxt.getContentResolver()
                          .query(Uri.parse(CALENDARS_URI), null, null, null, null);
        if (query == null) {
            if (query != null) {
                query.close();
            }
            return -1;
        }

        try {
            // 如果存在
            if (query.getCount() > 0) {
                query.moveToFirst();
                calId = query.getInt(query.getColumnIndex("_id"));
            }

        } finally {
            query.close();
        }

        return calId;

    }

    /**
     * 判断日历特定事件是否存在
     */
    public static boolean isEventExists(Context context, String title, String description) {
        // Returns false for a null context, a null cursor, or a null title or description, since
        // both must be non-null and equal a row's values. The first match returns at once, and
        // finally still closes the cursor.
        if (context == null) {
            return false;
        }
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(EVENTS_URI), null, null, null,
                null);
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return false;
        }
        try {
            if (eventCursor.getCount() > 0) {
                while (eventCursor.moveToNext()) {
                    String evtTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    String evtDescription = eventCursor.getString(eventCursor.getColumnIndex("description"));
                    Log.d(TAG, "checkCalendarEvent: ");
                    if (title != null && title.equals(evtTitle) && description != null && description.equals(evtDescription)) {
                        return true;
                    }
                }

            }
        } finally {
            eventCursor.close();
        }
        return false;
    }

    /**
     * 根据事件Id获取当前实体类事件
     */
    public static Calendarer getCalendarerByEventId(Context context, int eventId) {
        // With no event row of this id, the result is a fresh Calendarer with nothing set. heavy
        // comes from the cache, because the events table has no such column; the title, times and
        // rrule come from the provider row.
        Calendarer calendarer = new Calendarer();
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(EVENTS_URI), null, null, null,
                null);
        try {
            if (eventCursor.getCount() > 0) {
                int heavy = 0;
                CalendarBean calendarBean = (CalendarBean) SerialCache.getInstance().get("key_calendar_event");
                if (calendarBean != null) {
                    // When several cache entries share the id, the last one's heavy wins.
                    for (int i = 0; i < calendarBean.getListId().size(); i++) {
                        if (eventId == calendarBean.getListId().get(i).getEventId()) {
                            heavy = calendarBean.getListId().get(i).getHeavy();
                        }
                    }
                }
                while (eventCursor.moveToNext()) {
                    String evtTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    String evtDescription = eventCursor.getString(eventCursor.getColumnIndex("description"));
                    // dtstart is read as text and parsed on every row, not only on the row whose
                    // id matches.
                    long dtStart =
                            Long.parseLong(eventCursor.getString(eventCursor.getColumnIndex("dtstart")));
                    int id = eventCursor.getInt(eventCursor.getColumnIndex("_id"));
                    String rrule = eventCursor.getString(eventCursor.getColumnIndex("rrule"));
                    if (id == eventId) {
                        calendarer.setEventTitle(evtTitle);
                        calendarer.setDescription(evtDescription);
                        calendarer.setStartTimeLong(dtStart);
                        calendarer.setStartTime(DateTimeUtils.formatDateTime(dtStart)); //格式化一下。
                        calendarer.setEventId(id);
                        calendarer.setHeavy(heavy);
                        calendarer.setRruel(rrule);
                    }
                }

            }
        } finally {
            eventCursor.close();
        }
        return calendarer;
    }

    /**
     * 删除用户设置的日历事件
     */
    public static void deleteCalendarEvent(Context context, int eventId) {
        if (context == null) {
            return;
        }
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(EVENTS_URI), null, null, null,
                null);
        if (eventCursor == null) {//查询返回空值
            if (eventCursor != null) {
                eventCursor.close();
            }
            return;
        }
        try {
            // Walks every event row and deletes the one whose _id equals eventId through its
            // id-appended URI. After the walk, the first cache entry with that id is removed, even
            // when no provider row matched. An empty events table skips both steps.
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                int id = 0;
                while (!(eventCursor.isAfterLast())) {
                    id = eventCursor.getInt(eventCursor.getColumnIndex("_id"));
                    if (id == eventId) {

                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(EVENTS_URI), eventId);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) { //事件删除失败
                            return;
                        }

                    }
                    eventCursor.moveToNext();
                }
                CalendarBean calendarBean = (CalendarBean) SerialCache.getInstance().get("key_calendar_event");
                if (calendarBean != null) {
                    List<Calendarer> lists = calendarBean.getListId();
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getEventId() == eventId) {
                            // The loop ends right after remove(i), so the shifted indexes are
                            // never read again, and only the first entry with this id is dropped.
                            lists.remove(i);
                            calendarBean.setListId(lists);
                            SerialCache.getInstance()
                                       .contains("key_calendar_event");
                            SerialCache.getInstance()
                                       .put("key_calendar_event", calendarBean);
                            break;
                        }
                    }
                }
                calendarBean = (CalendarBean) SerialCache.getInstance().get("key_calendar_event");
            }
        } finally {
            eventCursor.close();
        }

    }

    public static List<Calendarer> getSortedCalendarEvents(Context context) {
        List<Calendarer> result = null;
        // getAllCalendarEvents returns a list, never null, so this check passes; both calls query
        // the provider and rewrite the cache, and only the second call's list is sorted.
        if (getAllCalendarEvents(context) != null) {
            result = getAllCalendarEvents(context);

            // Bubble sort on heavy, highest first. A swap happens only when the left weight is
            // strictly lower, so equal weights keep the ascending dtstart order from the query:
            // heavies 1, 3, 2 become 3, 2, 1, and two entries of 2 keep their order.
            for (int i = 0; i < result.size(); i++) {
                for (int j = 0; j < result.size() - i - 1; j++) {
                    if ((result.get(j).getHeavy() < (result.get(j + 1)
                                                           .getHeavy()))) {
                        Calendarer ca = result.get(j);
                        result.set(j, result.get(j + 1));
                        result.set(j + 1, ca);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取所有设置的日历事件
     */
    public static List<Calendarer> getAllCalendarEvents(Context context) {
        // Rows come back ordered by ascending dtstart. A row enters the result only when a cache
        // entry has the same title, description and start millis, so a missing or empty cached
        // bean gives an empty result.
        List<Calendarer> result = new ArrayList<>();
        List<Calendarer> savelist = new ArrayList<>();
        Cursor query = context.getContentResolver()
                              .query(Uri.parse(EVENTS_URI), null, null, null, "dtstart asc");
        CalendarBean calendarBean = (CalendarBean) SerialCache.getInstance().get(
                "key_calendar_event");
        int i = 0;
        if (calendarBean != null) {
            i = calendarBean.getListId()
                            .size();
        }
        // getCalendarerById never returns null, so every row replaces this value with its cached
        // entry's heavy, or with a fresh Calendarer's default when no entry has that id.
        int heavy = 1;
        while (query.moveToNext()) {
            Calendarer calendarer = new Calendarer();
            String title = query.getString(query.getColumnIndex("title"));
            String description = query.getString(query.getColumnIndex("description"));
            // Null texts become fixed placeholder strings on both sides of the comparison, so a
            // null title in the provider still matches a null title in the cache.
            title = title == null ? "标题为空" : title;
            description = description == null ? "备注为空" : description;
            int eventId = query.getInt(query.getColumnIndex("_id"));
            long startTime =
                    Long.parseLong(query.getString(query.getColumnIndex("dtstart")));
            String rrule = query.getString(query.getColumnIndex("rrule"));
            if (getCalendarerById(eventId) != null) {
                heavy = getCalendarerById(eventId).getHeavy();
            }
            /** 判断是否已经创建好 */
            if (calendarBean != null && calendarBean.getListId()
                                                    .size() > 0) {
                for (int j = 0; j < calendarBean.getListId()
                                                .size(); j++) {
                    String eventTitle = calendarBean.getListId()
                                                    .get(j)
                                                    .getEventTitle();
                    String description1 = calendarBean.getListId()
                                                      .get(j)
                                                      .getDescription();
                    long startTime1 = calendarBean.getListId()
                                                  .get(j)
                                                  .getStartTimeLong();
                    eventTitle = eventTitle == null ? "标题为空" : eventTitle;
                    description1 = description1 == null ? "备注为空" : description1;

                    // Each matching cache entry adds this row's Calendarer, built from the
                    // provider values plus the heavy found above; the rrule is not part of the
                    // match.
                    if (title.equals(eventTitle) && description.equals(description1) && startTime == startTime1) {

                        calendarer.setEventTitle(title);
                        calendarer.setDescription(description);
                        calendarer.setStartTime(DateTimeUtils.formatDateTime(startTime));
                        calendarer.setStartTimeLong(startTime);
                        calendarer.setHeavy(heavy);
                        calendarer.setEventId(eventId);
                        calendarer.setRruel(rrule);
                        result.add(calendarer);
                    }

                }
            }
        }
        query.close();
        // Replacing the cache with only the matched rows drops entries whose events were deleted
        // or changed outside these methods, so every listing prunes the cache.
        calendarBean = new CalendarBean();
        calendarBean.setListId(result);

        SerialCache.getInstance()
                   .contains("key_calendar_event");
        SerialCache.getInstance()
                   .put("key_calendar_event", calendarBean);
        return result;
    }

    /**
     * 根据事件Id获取当前实体类事件
     */
    public static Calendarer getCalendarerById(int eventId) {
        // Reads only the cache, never the provider. Returns the last list element with this id, or
        // a new empty Calendarer, so callers always get a non-null object.
        Calendarer calendarer = new Calendarer();
        CalendarBean calendarBean = (CalendarBean) SerialCache.getInstance().get("key_calendar_event");
        if (calendarBean != null) {
            for (Calendarer c : calendarBean.getListId()) {
                if (c.getEventId() == eventId) {
                    calendarer = c;
                }
            }
        }
        return calendarer;
    }

    /**
     * 获取星期的byDay
     */
    public static String getWeekdayRuleCode() {

        // Maps today's full weekday name to its two-letter iCalendar BYDAY code; a Chinese
        // Wednesday name gives WE. The cases match only the Chinese names, so under a default
        // locale that formats weekdays otherwise the result is an empty string.
        String weekday = DateTimeUtils.getCurrentWeekday();
        String weekdayRule;
        switch (weekday) {
            case "星期一":
                weekdayRule = "MO";
                break;
            case "星期二":
                weekdayRule = "TU";
                break;
            case "星期三":
                weekdayRule = "WE";
                break;
            case "星期四":
                weekdayRule = "TH";
                break;
            case "星期五":
                weekdayRule = "FR";
                break;
            case "星期六":
                weekdayRule = "SA";
                break;
            case "星期日":
                weekdayRule = "SU";
                break;

            default:
                weekdayRule = "";
                break;
        }

        return weekdayRule;

    }

    /**
     * A null or empty rule makes the event one-off, ending five minutes after start with RRULE and
     * DURATION cleared. Otherwise DTEND is cleared and RRULE with DURATION is set. The cache entry is
     * updated whatever update returns.
     */
    public static void updateCalendarEvent(Context context, String eventTitle, String description,
                                           long startTime,
                                           String rule, int heavy, int eventId) {
        // Same five-minute length as addCalendarEvent: a start of 1,000,000 ms gives an end of
        // 1,300,000 ms.
        long endTime = startTime + 5 * 60 * 1000; // 结束时间为开始后5分钟
        ContentResolver contentR = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, eventTitle);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.DTSTART, startTime);

        // The explicit nulls clear the other kind's columns, so one update can turn a one-off
        // event into a recurring one or back.
        if (rule != null && !(rule.equals(""))) {
            values.putNull(CalendarContract.Events.DTEND);
            values.put(CalendarContract.Events.RRULE, rule);
            values.put(CalendarContract.Events.DURATION, "PT5M");
        } else {
            values.putNull(CalendarContract.Events.RRULE);
            values.putNull(CalendarContract.Events.DURATION);
            values.put(CalendarContract.Events.DTEND, endTime); // 不重复时设置结束时间为开始后5分钟
        }
        //更新事件
        Uri updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        // Targets the Events content URI with the id appended; when no row has this eventId, the
        // provider changes nothing.
        contentR.update(updateUri, values, null, null);
        //=======更新CalendarBean中的对应数据=====================================
        CalendarBean calendarBean = (CalendarBean) SerialCache.getInstance().get("key_calendar_event");
        if (calendarBean != null) {
            List<Calendarer> calendarList = calendarBean.getListId();
            // Every cache entry with this id is rewritten in place. The cached rule is not changed
            // here, and a bean with no matching entry is written back unchanged.
            for (int i = 0; i < calendarList.size(); i++) {
                Calendarer calendarer = calendarList.get(i);
                if (calendarer.getEventId() == eventId) {
                    calendarer.setEventTitle(eventTitle);
                    calendarer.setDescription(description);
                    calendarer.setStartTime(DateTimeUtils.formatDateTime(startTime));
                    calendarer.setStartTimeLong(startTime);
                    calendarer.setEventId(eventId);
                    calendarer.setHeavy(heavy);
                    calendarList.set(i, calendarer);
                    calendarBean.setListId(calendarList);
                    SerialCache.getInstance()
                               .contains("key_calendar_event");
                    SerialCache.getInstance()
                               .put("key_calendar_event", calendarBean);

                }
            }
        }
    }

    /**
     * Changes title, description and start; a one-off event's end moves to five minutes after the
     * new start, while a recurring event's duration and rule stay as they were.
     */
    public static void updateCalendarEventTime(Context context, String eventTitle, String description,
                                               long startTime,
                                               int heavy, int eventId) {
        ContentResolver contentR = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, eventTitle);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.DTSTART, startTime);
        Uri updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        // Reads the event's current RRULE. Only when the row exists and the rule is null or empty
        // does DTEND move, e.g. a start of 1,000,000 ms gives a DTEND of 1,300,000 ms. A null
        // cursor or a missing row leaves DTEND out of the update; try-with-resources closes any
        // cursor returned.
        try (Cursor rule = contentR.query(updateUri, new String[]{CalendarContract.Events.RRULE}, null, null, null)) {
            if (rule != null && rule.moveToFirst() && TextUtils.isEmpty(rule.getString(0))) {
                values.put(CalendarContract.Events.DTEND, startTime + 5 * 60 * 1000);
            }
        }
        contentR.update(updateUri, values, null, null);
        //=======更新CalendarBean中的对应数据=====================================
        CalendarBean calendarBean = (CalendarBean) SerialCache.getInstance().get("key_calendar_event");
        if (calendarBean != null) {
            List<Calendarer> calendarList = calendarBean.getListId();
            // Same cache patch as in updateCalendarEvent.
            for (int i = 0; i < calendarList.size(); i++) {
                Calendarer calendarer = calendarList.get(i);
                if (calendarer.getEventId() == eventId) {
                    calendarer.setEventTitle(eventTitle);
                    calendarer.setDescription(description);
                    calendarer.setStartTime(DateTimeUtils.formatDateTime(startTime));
                    calendarer.setStartTimeLong(startTime);
                    calendarer.setEventId(eventId);
                    calendarer.setHeavy(heavy);
                    calendarList.set(i, calendarer);
                    calendarBean.setListId(calendarList);
                    SerialCache.getInstance()
                               .contains("key_calendar_event");
                    SerialCache.getInstance()
                               .put("key_calendar_event", calendarBean);

                }
            }
        }
    }
}
