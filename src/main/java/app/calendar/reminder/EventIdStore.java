/*
 * Reads back the event id that addCalendarEvent last saved to preferences, or 0 when none was
 * saved.
 */
package app.calendar.reminder;

import app.util.PreferenceHelper;

public class EventIdStore {
    /**
     * 获得最后一个sp下的eventId
     *
     * @return 保存的eventId，没有则为0
     */
    public static int getSavedEventId() {
        return PreferenceHelper.getIntPref("user_config", "sp_key_event_id", 0);
    }
}
