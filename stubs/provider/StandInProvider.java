/*
 * Stand-in for the device's calendar and contacts providers (the device's own data is not part of
 * this build), registered under their authorities in runs and tests. Each path is a table
 * (events, calendars, reminders, data/phones, raw_contacts ...) in an in-memory SQLite database;
 * a table has the system table's usual columns and any others written to it, and a trailing
 * number in the path is a row id. As the system's provider does, deleting raw contacts also drops their data rows.
 */
package provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StandInProvider extends ContentProvider {
    private SQLiteDatabase db;
    /** The columns the system's tables always have, written or not. */
    private static final java.util.Map<String, List<String>> KNOWN = new java.util.HashMap<>();

    static {
        KNOWN.put("events", java.util.Arrays.asList("calendar_id INTEGER", "title TEXT", "description TEXT",
                "dtstart INTEGER", "dtend INTEGER", "rrule TEXT", "duration TEXT", "eventTimezone TEXT",
                "eventLocation TEXT", "hasAlarm INTEGER"));
        KNOWN.put("calendars", java.util.Arrays.asList("name TEXT", "account_name TEXT", "account_type TEXT",
                "calendar_displayName TEXT"));
        KNOWN.put("reminders", java.util.Arrays.asList("event_id INTEGER", "minutes INTEGER", "method INTEGER"));
        KNOWN.put("raw_contacts", java.util.Arrays.asList("contact_id INTEGER", "display_name TEXT"));
        KNOWN.put("data_phones", java.util.Arrays.asList("contact_id INTEGER", "display_name TEXT", "data1 TEXT"));
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    private static String table(Uri uri) {
        List<String> parts = new ArrayList<>(uri.getPathSegments());
        if (!parts.isEmpty() && TextUtils.isDigitsOnly(parts.get(parts.size() - 1))) parts.remove(parts.size() - 1);
        return TextUtils.join("_", parts);
    }

    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !TextUtils.isDigitsOnly(last)) return selection;
        String byId = "_id = " + last;
        return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
    }

    private Set<String> columns(String table) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(1));
        }
        return names;
    }

    private void ensure(String table, Iterable<String> wanted) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = columns(table);
        if (KNOWN.containsKey(table)) {
            for (String column : KNOWN.get(table)) {
                String[] nameType = column.split(" ");
                if (have.add(nameType[0])) db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
            }
        }
        for (String column : wanted) {
            if (have.add(column)) db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + column + "\"");
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        ensure(table, values.keySet());
        // Any values are accepted here, while the system calendar provider rejects an event
        // without required fields such as dtstart and eventTimezone.
        long id = db.insert(table, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String table = table(uri);
        if (columns(table).isEmpty()) return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        // Projection columns the table lacks are added and come back null, while the system
        // providers throw IllegalArgumentException for an invalid column.
        if (projection != null) ensure(table, java.util.Arrays.asList(projection));
        return db.query(table, projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        String table = table(uri);
        if (columns(table).isEmpty()) return 0;
        ensure(table, values.keySet());
        return db.update(table, values, where(uri, selection), args);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        String table = table(uri);
        if (columns(table).isEmpty()) return 0;
        if (table.equals("raw_contacts") && !columns("data_phones").isEmpty()) {
            db.delete("data_phones", where(uri, selection), args);
        }
        // Rows are removed at once, while the system contacts provider only marks raw contacts
        // deleted unless the caller is a sync adapter.
        return db.delete(table, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        // This always gives null, while the system providers return a MIME type for their URIs.
        return null;
    }
}
