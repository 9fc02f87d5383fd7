/*
 * Serves test media through a ContentProvider that tests register under the "media" authority. add
 * writes the bytes to a temporary file and appends a row of id, kind, path and title to the static
 * rows list, and query filters those rows by the kind and id found in the URI path. Rows are
 * shared static state, so tests clear them before use.
 */
package com.jallavio.tvprojector;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The phone's media for tests: files made on disk, listed under the MediaStore authority. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Each row is {id, kind, absolute path, title}; the id is the 1-based position the row had
     * when added.
     */
    static final List<String[]> rows = new ArrayList<>();

    /** Makes a file of that kind ("images", "video" or "audio") and lists it; returns its row URI. */
    public static Uri add(String kind, String title, byte[] bytes) throws Exception {
        File file = Files.createTempFile(title, ".bin").toFile();
        Files.write(file.toPath(), bytes);
        // The id uses size+1 before the add and the URI uses size after it, so both carry the same
        // number: the third row added gets id 3 and a URI ending in /3.
        rows.add(new String[]{String.valueOf(rows.size() + 1), kind, file.getAbsolutePath(), title});
        return Uri.parse("content://media/external/" + kind + "/media/" + rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String path = uri.getPath();
        // With no projection the id, data path and title columns are returned.
        if (projection == null) {
            projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : rows) {
            // A row matches when its kind is a path segment and the path ends either in /media
            // (every row of that kind) or in /id (one row); /external/video/media/2 returns row 2
            // only if it is video.
            boolean sameKind = path.contains("/" + row[1] + "/");
            boolean wanted = path.endsWith("/media") || path.endsWith("/" + row[0]);
            if (!sameKind || !wanted) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // DATA gets the file path and _ID the id; any other column, TITLE included, gets
                // the title.
                values[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? row[2]
                        : projection[i].equals(MediaStore.MediaColumns._ID) ? row[0] : row[3];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
