/*
 * Queries MediaStore for the file path and title of every image, audio or video item, newest added
 * first. It returns them as MediaItem objects with selected left false. getMediaList only forwards
 * to listMedia.
 */
package com.jallavio.tvprojector.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** Lists the device's videos, images or audio from MediaStore, newest first. */
public class MediaUtil {
    public enum MediaType {IMAGE, AUDIO, VIDEO}

    public static class MediaItem {
        public String path;
        public String title;
        public boolean selected;
    }

    public static List<MediaItem> listMedia(Context context, MediaType type) {
        // Any value other than IMAGE or AUDIO, null included, queries videos.
        Uri uri = type == MediaType.IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : type == MediaType.AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE};
        List<MediaItem> items = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor, which query may return, leaves the list empty; try-with-resources
            // skips closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                // Columns are read by index in projection order: 0 is DATA and 1 is TITLE.
                item.path = cursor.getString(0);
                item.title = cursor.getString(1);
                items.add(item);
            }
        }
        return items;
    }

    public static List<MediaItem> getMediaList(Context context, MediaType type) {
        return listMedia(context, type);
    }
}
