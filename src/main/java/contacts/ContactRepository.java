/*
 * Reads phone rows from the contacts provider, optionally filtered by a LIKE match on name or
 * number. Each row becomes a ContactModel carrying its first letter. The models are sorted, and a
 * LetterItem is inserted wherever the letter changes, giving one flat list of headers and
 * contacts. Deletion removes raw contacts by contact id and returns a count message.
 */
package contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.privevia.assemble.contact.ContactModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The phone's contacts with numbers, grouped under letter headers, and deleting contacts. */
public class ContactRepository {
    /**
     * The order is relied on: query reads the cursor by indexes 0, 1 and 2, and searchContacts
     * filters on entries 1 and 2.
     */
    private static final String[] COLUMNS = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

    public static List<ContactEntry> loadContacts(Context context) {
        return query(context, null, null);
    }

    public static List<ContactEntry> searchContacts(Context context, String key) {
        if (TextUtils.isEmpty(key)) return loadContacts(context);
        // The key is passed as a bound argument rather than spliced into the SQL. A % or _ typed
        // by the user still acts as a LIKE wildcard.
        String like = "%" + key + "%";
        return query(context, COLUMNS[1] + " LIKE ? OR " + COLUMNS[2] + " LIKE ?", new String[]{like, like});
    }

    private static String letterOf(String name) {
        // Only A to Z, after upper-casing, count as letters. Digits, other scripts and empty names
        // all fall under #.
        char first = TextUtils.isEmpty(name) ? '#' : Character.toUpperCase(name.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    private static List<ContactEntry> query(Context context, String selection, String[] args) {
        List<ContactModel> contacts = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                COLUMNS, selection, args, null)) {
            // A null cursor is treated as no rows.
            while (c != null && c.moveToNext()) {
                String name = c.getString(1);
                contacts.add(new ContactModel(c.getInt(0), name, letterOf(name), c.getString(2)));
            }
        }
        contacts.sort((a, b) -> {
            int byLetter = sortLetter(a).compareTo(sortLetter(b));
            return byLetter != 0 ? byLetter : a.getContactName().toLowerCase(Locale.ROOT)
                    .compareTo(b.getContactName().toLowerCase(Locale.ROOT));
        });
        List<ContactEntry> entries = new ArrayList<>();
        String current = null;
        for (ContactModel contact : contacts) {
            // This grouping works only because the list is already sorted by letter, so each
            // letter's contacts are consecutive.
            if (!contact.getFirstLetter().equals(current)) {
                current = contact.getFirstLetter();
                entries.add(new LetterItem(current));
            }
            entries.add(contact);
        }
        return entries;
    }

    /** "#" sorts after the letters. */
    private static String sortLetter(ContactModel contact) {
        // ~ sorts after Z in string order, which puts the # group last.
        return contact.getFirstLetter().equals("#") ? "~" : contact.getFirstLetter();
    }

    /** Deletes the contacts with these ids; returns the message for the user. */
    public static String deleteContacts(Context context, List<Integer> contactIds) {
        int deleted = 0;
        for (int id : contactIds) {
            // Each id adds 1 if any raw contact under it was removed, so a contact with two raw
            // contacts still counts once.
            deleted += context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
                    ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}) > 0 ? 1 : 0;
        }
        return "已删除" + deleted + "个联系人";
    }
}
