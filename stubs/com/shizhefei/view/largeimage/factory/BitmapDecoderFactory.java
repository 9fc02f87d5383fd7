/* Replacement for the large-image view library (not served by any registry): an image source. */
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

public interface BitmapDecoderFactory {
    Bitmap decode();
}
