/*
 * Replacement for the large-image view library (not served by any registry): shows a decoded
 * image fitted to the view, and zooms it with two fingers while enabled.
 */
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

public class LargeImageView extends ImageView {
    private final ScaleGestureDetector zoom;
    private float scale = 1f;

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        zoom = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setImage(BitmapDecoderFactory factory) {
        setImageBitmap(factory.decode());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && zoom.onTouchEvent(event);
    }
}
