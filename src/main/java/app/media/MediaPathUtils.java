package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class MediaPathUtils {
    /**
     * These are the type codes the methods below accept. Any other value leaves the projection
     * unset.
     */
    public static int TYPE_VIDEO = 1;
    public static int TYPE_IMAGE = 2;
    public static int TYPE_AUDIO = 3;

    /**
     * @param context The app context.
     * @param uri     The media's URI.
     * @param type    The media type, eg video, image or audio.
     * @return The absolute path.
     */
    public static String getPathFromUri(Context context, Uri uri, int type) {
        // API 11 and 19 are the split points. Below 11 the resolver is queried directly, 11 to 18
        // use CursorLoader, and 19 and up handle document URIs.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 11) {
            return getPathLegacy(context, uri, type);
        } else if (sdkVersion < 19) {
            return getPathFromLoader(context, uri, type);
        } else {
            return getDocumentPath(context, uri, type);
        }
    }

    /**
     * @param context The app context.
     * @param uri     The media's URI.
     * @param type    The media type, eg video, image or audio.
     * @return The absolute path.
     */
    public static String getDocumentPath(Context context, Uri uri, int type) {
        String path = null;
        // A document URI holds an id that must be mapped back to a MediaStore row or a downloads
        // entry.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Media document ids have the form prefix:number, so image:42 yields 42. An id
                // without a colon throws ArrayIndexOutOfBoundsException.
                String id = docId.split(":")[1];
                String selection = MediaStore.MediaColumns._ID + "=?";
                String[] selectionArgs = new String[]{id};
                // The type argument picks the table, not the id prefix. An unknown type leaves
                // path null.
                if (type == TYPE_VIDEO) {
                    path = queryDataColumn(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs, type);
                } else if (type == TYPE_AUDIO) {
                    path = queryDataColumn(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs, type);
                } else if (type == TYPE_IMAGE) {
                    path = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs, type);
                }
            } else if (isDownloadsDocument(uri)) {
                // A numeric id, for example 17, is appended to the public downloads URI; any other
                // id (such as msf:17 or raw:/path) is queried through the document URI itself.
                Uri contentUri = docId.matches("\\d+")
                        ? ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId))
                        : uri;
                path = queryDataColumn(context, contentUri, null, null, type);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataColumn(context, uri, null, null, type);
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        // Null for other document authorities, other schemes, or a failed query.
        return path;
    }

    /**
     * @param context The app context.
     * @param uri     The media's URI.
     * @param type    The media type, eg video, image or audio.
     * @return The absolute path.
     */
    private static String getPathFromLoader(Context context, Uri uri, int type) {
        String path = null;
        String[] projection = null;
        if (type == TYPE_VIDEO) {
            projection = new String[]{MediaStore.Video.Media.DATA};
        } else if (type == TYPE_AUDIO) {
            projection = new String[]{MediaStore.Audio.Media.DATA};
        } else if (type == TYPE_IMAGE) {
            projection = new String[]{MediaStore.Images.Media.DATA};
        }
        CursorLoader cursorLoader = new CursorLoader(context, uri, projection, null, null, null);
        // A null cursor leaves path null.
        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Precondition: type must be one of the three codes, since projection[0] is read.
                    path = cursor.getString(cursor.getColumnIndex(projection[0]));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * @param context The app context.
     * @param uri     The media's URI.
     * @param type    The media type, eg video, image or audio.
     * @return The absolute path.
     */
    private static String getPathLegacy(Context context, Uri uri, int type) {
        String path = null;
        String[] projection = null;
        if (type == TYPE_VIDEO) {
            projection = new String[]{MediaStore.Video.Media.DATA};
        } else if (type == TYPE_AUDIO) {
            projection = new String[]{MediaStore.Audio.Media.DATA};
        } else if (type == TYPE_IMAGE) {
            projection = new String[]{MediaStore.Images.Media.DATA};
        }
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Same precondition as getPathFromLoader: projection is null for an unknown type.
                    path = cursor.getString(cursor.getColumnIndex(projection[0]));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * @param context       The app context.
     * @param uri           The media's URI.
     * @param selection     The selection clause.
     * @param selectionArgs The selection arguments.
     * @return The absolute path.
     */
    private static String queryDataColumn(Context context, Uri uri,
                                          String selection, String[] selectionArgs, int type) {
        Cursor cursor = null;
        String path = null;
        // All three types use the same DATA column name, so the branches below differ only in
        // leaving projection null for an unknown type.
        final String column = MediaStore.Video.Media.DATA;
        String[] projection = null;
        if (type == TYPE_VIDEO) {
            projection = new String[] {column};
        } else if (type == TYPE_AUDIO) {
            projection = new String[] {column};
        } else if (type == TYPE_IMAGE) {
            projection = new String[] {column};
        }
        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(uri, projection, selection, selectionArgs, null);
            // Only the first row is read; an empty result leaves path null.
            if (cursor != null && cursor.moveToFirst()) {
                // For an unknown type projection[0] throws, and the catch below absorbs it.
                int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                path = cursor.getString(column_index);
            }
        } catch (Exception e) {
            // the path stays null when the query fails
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Matched by provider authority only.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
