/*
 * Covers a calendar reminder list and two contact screens, backed by providers registered under
 * the calendar and contacts authorities so that both the app and the test query the same data.
 * Reminders are created one at a time through the add form. The list screen is then checked for
 * the upcoming and expired split, re-sorting, clearing expired entries, and the stored repeat
 * rule. Contacts are inserted as raw-contact plus phone rows. The picker is checked for letter
 * grouping and selection handoff, and the manager for its prefix filter, search, select-all and
 * delete.
 */
package com.jallavio.tvprojector;

import static com.jallavio.tvprojector.TvFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.finger_playing.tvprojector.R;
import com.privevia.assemble.contact.ContactManagerActivity;
import com.privevia.assemble.contact.ContactModel;
import com.privevia.assemble.contact.ContactSelectActivity;
import com.privevia.assemble.reminder.activity.CalendarActivity;
import com.privevia.assemble.reminder.activity.CalendarAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import provider.StandInProvider;

@RunWith(RobolectricTestRunner.class)
public class RemindersAndContactsTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before every test so the screens' resolver calls reach a provider. Contact
        // read and write permissions are granted up front so the contact screens can query without
        // asking.
        Robolectric.setupContentProvider(StandInProvider.class, "com.android.calendar");
        Robolectric.setupContentProvider(StandInProvider.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
    }

    /**
     * Uses a fixed pattern with Locale.ROOT in the default time zone. Seconds and milliseconds are
     * dropped, so the saved time can be up to a minute earlier than millis.
     */
    private static String at(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(millis);
    }

    private static void add(String title, long when, int importance) {
        add(title, when, importance, 0);
    }

    /**
     * Fields are reached by position under the first child of the content view, not by id: title,
     * note, start time, a numeric field, the repeat spinner, the importance spinner, and the save
     * button at index 6. Reordering the layout breaks these casts.
     */
    private static void add(String title, long when, int importance, int repeat) {
        Activity add = Robolectric.buildActivity(CalendarAddActivity.class).setup().get();
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) add.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(title);
        ((EditText) form.getChildAt(1)).setText(title + " 备注");
        ((EditText) form.getChildAt(2)).setText(at(when));
        ((EditText) form.getChildAt(3)).setText("10");
        ((Spinner) form.getChildAt(4)).setSelection(repeat);
        ((Spinner) form.getChildAt(5)).setSelection(importance);
        form.getChildAt(6).performClick();
        // Saving must finish the add screen, and if the form is rejected it stays open and this
        // assertion fails.
        assertTrue(add.isFinishing());
    }

    /**
     * Lays the list out 3000 pixels tall so every row binds, then reads each attached row's title.
     */
    private static List<String> titles(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 600, 3000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_event_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void remindersAreListedSortedAndExpiredOnesCleared() {
        // One reminder is three hours in the past, so it is expired, and two are in the future.
        // Importance is the spinner position 1, 0 and 2.
        long hour = 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        add("开会", now - 3 * hour, 1);
        add("取快递", now + 2 * hour, 0);
        add("交报告", now + 24 * hour, 2);

        Activity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        RecyclerView upcoming = calendar.findViewById(R.id.rv_upcoming);
        RecyclerView expired = calendar.findViewById(R.id.rv_expired);
        // The default order puts the 2-hour entry before the 24-hour one.
        assertEquals(List.of("取快递", "交报告"), titles(upcoming));
        assertEquals(List.of("开会"), titles(expired));
        ((Spinner) calendar.findViewById(R.id.spinner_sort)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("交报告", "取快递"), titles(calendar.findViewById(R.id.rv_upcoming)));

        calendar.findViewById(R.id.tv_clear_expired).performClick();
        // Clearing asks for confirmation in a dialog, and its sure button performs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(List.of(), titles(calendar.findViewById(R.id.rv_expired)));
        // The expired event must be gone from the provider itself, not only from the list, so a
        // query by title returns no rows.
        try (Cursor events = app.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null,
                "title = ?", new String[]{"开会"}, null)) {
            assertEquals(0, events.getCount());
        }

        // Repeat position 1 must store a daily rule. Recurring events in the calendar contract
        // carry a duration with dtend left null, which the three columns check.
        add("晨跑", now + 3 * hour, 0, 1);
        try (Cursor events = app.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                new String[]{"rrule", "duration", "dtend"}, "title = ?", new String[]{"晨跑"}, null)) {
            assertTrue(events.moveToFirst());
            assertEquals("FREQ=DAILY", events.getString(0));
            assertEquals("PT5M", events.getString(1));
            assertTrue(events.isNull(2));
        }
    }

    /**
     * Inserts a raw-contact row and a phone row linked by the same contact id. The delete test
     * later counts phone rows.
     */
    private void contact(int id, String name, String number) {
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.CONTACT_ID, id);
        app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        phone.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
    }

    /**
     * Idles first so results posted by an asynchronous load reach the adapter, then lays out so
     * children exist.
     */
    private static RecyclerView laidOut(Activity screen) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 600, 3000);
        return list;
    }

    @Test
    public void thePickerGroupsContactsByLetterAndHandsTheChosenOnes() {
        // Three contacts across two letters give 5 items: header A, two A names, header B, then
        // Bob at index 4.
        contact(1, "Bob", "139");
        contact(2, "Alice", "138");
        contact(3, "Anna", "137");
        List<ContactModel> chosen = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker hands its selection to this callback, so chosen fills up when confirm is
        // pressed.
        ContactSelectActivity.start(host, chosen::addAll);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(ContactSelectActivity.class, intent).setup().get();
        RecyclerView list = laidOut(picker);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("A", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("B", ((TextView) list.getChildAt(3)).getText().toString());

        // Selection is drawn as one item decoration. Clicks on rows 1, 2 and 2 again leave only
        // row 1 selected with one extra decoration, and clicking row 1 again removes it.
        int decorations = list.getItemDecorationCount();
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        list.getChildAt(2).performClick();
        assertEquals("one selection mark however often the selection changes", decorations + 1, list.getItemDecorationCount());
        list.getChildAt(1).performClick();
        assertEquals(decorations, list.getItemDecorationCount());
        // Only Bob at index 4 is selected at confirm, so exactly one contact is handed back.
        list.getChildAt(4).performClick();
        picker.findViewById(R.id.confirmButton).performClick();
        assertEquals(1, chosen.size());
        assertEquals("Bob", chosen.get(0).getContactName());
    }

    @Test
    public void theManagerFiltersByTheAppPrefixSearchesAndDeletes() throws Exception {
        // Two contacts carry the app prefix and one does not. The manager opens with the prefix
        // already in the search box and counts only the two prefixed ones.
        contact(1, "TV Projector@张三", "131");
        contact(2, "TV Projector@李四", "132");
        contact(3, "王五", "133");
        Activity manager = Robolectric.buildActivity(ContactManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("TV Projector@", ((EditText) manager.findViewById(R.id.searchEdit)).getText().toString());
        assertEquals("共 2 个联系人", ((TextView) manager.findViewById(R.id.contactCount)).getText().toString());
        ((EditText) manager.findViewById(R.id.searchEdit)).setText("张三");
        // Changing the text re-runs the search without a button press. The item count is read
        // right after layout.
        assertEquals(2, laidOut(manager).getAdapter().getItemCount());
        ((EditText) manager.findViewById(R.id.searchEdit)).setText("TV Projector@");
        ((CheckBox) manager.findViewById(R.id.selectAllCheckbox)).setChecked(true);
        manager.findViewById(R.id.confirmButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes asynchronously, so the toast is polled. Afterwards only the unprefixed
        // phone row should remain.
        waitFor("deleted", () -> "已删除2个联系人".equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor left = app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, left.getCount());
        }
    }
}
