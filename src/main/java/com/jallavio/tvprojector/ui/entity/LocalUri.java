package com.jallavio.tvprojector.ui.entity;

import android.content.ContentUris;
import android.net.Uri;

import com.jallavio.tvprojector.ui.fragment.LocalFragment;

/**
 * A picked media item. Its path is where the local media server serves it: /video/, /audio/ or
 * /image/ followed by its MediaStore id.
 */
public class LocalUri {
    private final Uri uri;
    private LocalFragment.MediaSelectType type;
    private boolean select;

    public LocalUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        if (uri == null) return "";
        String folder = type == LocalFragment.MediaSelectType.MUSIC ? "/audio/"
                : type == LocalFragment.MediaSelectType.IMAGE ? "/image/" : "/video/";
        try {
            return folder + ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return "";
        }
    }

    public LocalFragment.MediaSelectType getType() {
        return type;
    }

    public void setType(LocalFragment.MediaSelectType type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
