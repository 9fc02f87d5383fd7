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

public class AudioResourceServlet extends DefaultServlet {

    public AudioResourceServlet() {
    }

    @Override
    public Resource getResource(String pathInContext) {
        Log.i(AudioResourceServlet.class.getSimpleName(),"Path:" + pathInContext);
        Resource resource = null;
        try {
            String id = Utils.parseResourceId(pathInContext);
            Log.i(AudioResourceServlet.class.getSimpleName(),"Id:" + id);
            // A non-numeric id makes parseLong throw; the catch below then returns null, as it
            // does for any other lookup failure.
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
            Cursor cursor = TvprojectApplication.getAppContext().getContentResolver().query(uri, null, null, null, null);
            String path;
            try {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            } finally {
                cursor.close();
            }
            File file = new File(path);
            if (file.exists()) {
                resource = FileResource.newResource(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resource;
    }
}
