/*
 * LinearLayout that hands back and volume key events to one stored listener before normal
 * dispatch, so the owner can consume them. setOnKeyListener is overridden to keep the listener in
 * a field rather than registering it with View.
 */
package com.taltazo.permission.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class WindowManagerLinearLayout extends LinearLayout {
    public WindowManagerLinearLayout(Context context) {
        super(context);
    }

    /**
     * Null until setOnKeyListener is called; each later call replaces the previous listener.
     */
    View.OnKeyListener onKeyListener = null;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and volume keys reach the listener on both down and up events. Returning true stops
        // dispatch, while false or no listener falls through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (onKeyListener != null){
                if (onKeyListener.onKey(this, KeyEvent.KEYCODE_BACK, event)){
                    return true;
                }
            }
        }else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN){
            if (onKeyListener != null){
                if (onKeyListener.onKey(this, event.getKeyCode(), event)){
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener){
        this.onKeyListener = onKeyListener;
    }
}
