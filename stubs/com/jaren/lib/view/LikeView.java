/*
 * Replacement for the like-button library (not served by any registry): a heart that shows
 * whether it is checked, grey when not and red when it is.
 */
package com.jaren.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LikeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(checked ? Color.RED : Color.LTGRAY);
        float w = getWidth(), h = getHeight();
        canvas.drawCircle(w * 0.3f, h * 0.35f, w * 0.22f, paint);
        canvas.drawCircle(w * 0.7f, h * 0.35f, w * 0.22f, paint);
        android.graphics.Path tip = new android.graphics.Path();
        tip.moveTo(w * 0.1f, h * 0.45f);
        tip.lineTo(w * 0.9f, h * 0.45f);
        tip.lineTo(w * 0.5f, h * 0.9f);
        tip.close();
        canvas.drawPath(tip, paint);
    }
}
