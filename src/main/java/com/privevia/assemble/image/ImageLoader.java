package com.privevia.assemble.image;

import android.content.Context;
import android.widget.ImageView;

/** Loads an image address into a view. */
public interface ImageLoader {
    void load(Context mContext, String url, ImageView imageView);
}
