/*
 * Implements ImageLoader by having Glide load url into imageView, tied to the given context's
 * lifecycle.
 */
package com.privevia.assemble.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void load(Context mContext, String url, ImageView imageView) {
        Glide.with(mContext).load(url).into(imageView);
    }

}
