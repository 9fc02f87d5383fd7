/*
 * Implements the image-loading interface with Glide. Each method builds one request from the
 * context, the URI and a target size, then loads it into the ImageView. The resized and fit-center
 * variants run at high priority. The placeholder and cropped variants show the given drawable
 * while loading and center-crop into a square of the given size.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import image.ImageLoader;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void loadResized(Context ctx, int width, int height, ImageView imageView, Uri uri) {
        Glide.with(ctx).load(uri).override(width, height).priority(Priority.HIGH).into(imageView);

    }

    @Override
    public void loadFitCenter(Context ctx, int width, int height, ImageView imageView, Uri uri) {
        Glide.with(ctx).load(uri).override(width, height).priority(Priority.HIGH).fitCenter().into(imageView);
    }

    @Override
    public void loadPlaceholder(Context ctx, int size, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(ctx).load(uri).placeholder(placeholder).override(size, size).centerCrop().into(imageView);
    }

    @Override
    public void loadCropped(Context ctx, int size, Drawable placeholder, ImageView imageView, Uri uri) {
        // This builds the same request as loadPlaceholder, so the two calls behave alike.
        Glide.with(ctx).load(uri).placeholder(placeholder).override(size, size).centerCrop().into(imageView);

    }

}
