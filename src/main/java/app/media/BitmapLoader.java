/*
 * Decodes a drawable resource into a Bitmap through the context's Resources. The result is
 * whatever BitmapFactory.decodeResource returns, which is null when decoding fails.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
    public static Bitmap loadBitmapResource(Context context, int resId) {
        Resources res = context.getResources();
        return BitmapFactory.decodeResource(res, resId);
    }

}
