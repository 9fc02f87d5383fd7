/*
 * Draws a translucent rounded track with a white knob and moves the knob with touches; a drag
 * released at 80% or more of the width calls the listener. knobX and dragging are shared between
 * onTouchEvent and onDraw. Every event ends with invalidate, so the knob is redrawn.
 */
package com.privevia.biz_feednews.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Slide to unlock: drag the knob to the right end and the listener hears the lock open. */
public class SlideLockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float knobX;
    private boolean dragging;
    private OnLockListener lockListener;

    public interface OnLockListener {
        void onOpenLockSuccess();
    }

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmLockListener(OnLockListener lockListener) {
        this.lockListener = lockListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        paint.setColor(Color.argb(120, 0, 0, 0));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre is clamped to [r, width − r] so the knob stays inside the track; knobX
        // 0 draws it at the left end.
        canvas.drawCircle(Math.max(r, Math.min(knobX, getWidth() - r)), r, r * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch that starts on the knob, at the left end, moves it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) dragging = event.getX() <= getHeight();
        // During an accepted drag the knob follows the finger on every event, including the final
        // UP.
        if (dragging) knobX = event.getX();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With width 500, a release at x ≥ 400 opens the lock; anywhere else the knob springs
            // back to the left because knobX is reset.
            if (dragging && knobX >= getWidth() * 0.8f && lockListener != null) lockListener.onOpenLockSuccess();
            knobX = 0;
            dragging = false;
        }
        invalidate();
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // DOWN.
        return true;
    }
}
