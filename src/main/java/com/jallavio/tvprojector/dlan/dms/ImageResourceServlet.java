package com.jallavio.tvprojector.dlan.dms;

import android.net.Uri;
import android.provider.MediaStore;

/** Serves a picked image by its MediaStore id, as VideoResourceServlet serves videos. */
public class ImageResourceServlet extends VideoResourceServlet {
    @Override
    protected Uri table() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
}
