/*
 * Contract for putting an image Uri into an ImageView at a given width and height or at a single
 * size. Two of the four variants also take a placeholder drawable.
 */
package image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/** Loads the picker's images into views. */
public interface ImageLoader {
    void loadResized(Context ctx, int width, int height, ImageView imageView, Uri uri);

    void loadFitCenter(Context ctx, int width, int height, ImageView imageView, Uri uri);

    void loadPlaceholder(Context ctx, int size, Drawable placeholder, ImageView imageView, Uri uri);

    void loadCropped(Context ctx, int size, Drawable placeholder, ImageView imageView, Uri uri);
}
