/*
 * Lazily created shared helper for putting images into ImageViews. display goes through the
 * ImageLoader field, which is a GlideImageLoader, while the circle and placeholder loads call
 * Glide directly.
 */
package com.privevia.assemble.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtil {

    public enum DisplayType {
        CENTERCROP, FITCENTER
    }

    private static ImageUtil instance;
    private final static Object LOCK = new Object();
    private String TAG = getClass().getSimpleName();

    private ImageLoader imageLoader = new GlideImageLoader();

    private ImageUtil() {

    }


    /**
     * The lock is taken only while the instance is still null, and the second check stops two
     * threads that both saw null from each creating one.
     */
    public static ImageUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ImageUtil();
                }
            }
        }
        return instance;
    }

    public void display(Context mContext,String url,ImageView imageView) {
        imageLoader.load(mContext,url,imageView);
    }

    /** Loads url (an address or a file path) cropped to a circle. */
    public void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    /** Loads url, showing placeholderRes while it loads and when it fails. */
    public void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }


}
