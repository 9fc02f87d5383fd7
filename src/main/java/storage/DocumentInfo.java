/*
 * Reads a content URI's DISPLAY_NAME through the ContentResolver, and uses the URI's last path
 * segment when the query fails or returns no row.
 */
package storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/** Display name of a picked document. */
public class DocumentInfo {
    private final String name;

    private DocumentInfo(String name) {
        this.name = name;
    }

    public static DocumentInfo fromUri(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return new DocumentInfo(cursor.getString(0));
            }
        } catch (Exception e) {
            // not a readable document
        }
        return uri.getLastPathSegment() == null ? null : new DocumentInfo(uri.getLastPathSegment());
    }

    public String getName() {
        return name;
    }
}
