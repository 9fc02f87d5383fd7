package com.jallavio.tvprojector.dlan.dms;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.jallavio.tvprojector.application.TvprojectApplication;
import com.jallavio.tvprojector.dlan.utils.Utils;

import java.io.File;

import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.util.resource.FileResource;
import org.eclipse.jetty.util.resource.Resource;

public class VideoResourceServlet extends DefaultServlet {

    public VideoResourceServlet() {
    }

    @Override
    public Resource getResource(String pathInContext) {
        Log.i(VideoResourceServlet.class.getSimpleName(),"Path:" + pathInContext);
        Resource resource = null;
        try {
            String id = Utils.parseResourceId(pathInContext);
            Log.i(VideoResourceServlet.class.getSimpleName(),"Id:" + id);
            // For path id 42, the URI is the video table URI with /42 appended; subclasses can
            // switch tables by overriding table().
            Uri uri = ContentUris.withAppendedId(table(), Long.parseLong(id));
            Cursor cursor = TvprojectApplication.getAppContext().getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            cursor.close();
            File file = new File(path);
            // If the file is absent, resource stays null.
            if (file.exists()) {
                resource = FileResource.newResource(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resource;
    }

    /** The MediaStore table the ids are looked up in. */
    protected Uri table() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }
}
