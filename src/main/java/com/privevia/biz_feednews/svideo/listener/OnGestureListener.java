/*
 * Turns the raw touch stream on one view into three gestures: double tap, long press and a mostly
 * vertical swipe. onTouch keeps timestamps and the down position in fields. A Handler bound to the
 * creating thread's Looper runs a delayed check for the long press, and ACTION_UP or the next
 * ACTION_DOWN cancels that check. Each detected gesture goes to the GestureCallback, which may be
 * null.
 */
package com.privevia.biz_feednews.svideo.listener;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import app.util.Logger;

public class OnGestureListener implements View.OnTouchListener {

    private float downY;
    private float downX;
    private int count = 0;
    private long firstClick = 0;
    private long secondClick = 0;
    /**
     * Double-tap window in milliseconds: the second down must come less than 500 ms after the
     * first.
     */
    private final int totalTime = 500;
    private GestureCallback mCallback;
    private static final int WHAT_CHECK_LONG_CLOCK = 0X21;
    /**
     * Delay before the long-press check runs; the handler accepts it once at least 250 ms (this
     * value minus 50) have passed since the down.
     */
    private static final long LONG_CLICK_INTERVAL = 300;
    private long longClickStart = 0;
    private long longClickEnd = 0;

    public OnGestureListener(GestureCallback callback) {
        mCallback = callback;
    }

    public interface GestureCallback {
        void onDoubleClick();

        void onLongClick();

        void onDestureFinish();
    }

    public boolean onTouch(View v, MotionEvent event) {

        boolean retValue = false;

        if (MotionEvent.ACTION_DOWN == event.getAction()) {

            Logger.debug("MotionEvent: ACTION_DOWN");
            // Drops any check still pending from an earlier press, so only the newest down can
            // trigger a long click.
            mHandler.removeMessages(WHAT_CHECK_LONG_CLOCK);
            longClickStart = System.currentTimeMillis();
            mHandler.sendEmptyMessageDelayed(WHAT_CHECK_LONG_CLOCK, LONG_CLICK_INTERVAL);

            retValue = false;

            downY = event.getRawY();
            downX = event.getRawX();
            Logger.debug("OnGestureListener - ACTION_DOWN");


            float ev = event.getX();

            // Taps are counted on down events. Example: downs at 0 and 400 ms give 400 < 500, so
            // onDoubleClick fires and the counters reset. Downs at 0 and 700 ms keep the later one
            // as a new first tap with count 1.
            if (++count == 1) {

                firstClick = System.currentTimeMillis();

            } else if (count == 2) {

                secondClick = System.currentTimeMillis();

                if (secondClick - firstClick < totalTime) {

                    if (mCallback != null) {
                        mCallback.onDoubleClick();
                        retValue = true;
                    } else {
                        retValue = false;
                    }
                    count = 0;
                    secondClick = 0;
                    firstClick = 0;

                } else {

                    firstClick = secondClick;
                    count = 1;
                    secondClick = 0;
                }
            }

        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {

            Logger.debug("MotionEvent: ACTION_MOVE");
            retValue = false;

        } else if (MotionEvent.ACTION_UP == event.getAction()) {

            Logger.debug("MotionEvent: ACTION_UP");

            retValue = false;

            // Lifting the finger before the delayed check runs cancels the long click.
            mHandler.removeMessages(WHAT_CHECK_LONG_CLOCK);

            Logger.debug("OnGestureListener - ACTION_UP");
            float upY = event.getRawY();
            float upX = event.getRawX();
            Logger.debug("OnGestureListener - upY:" + upY + ", downY:" + downY);
            Logger.debug("OnGestureListener - upX:" + upX + ", downX:" + downX);
            float distantY = upY - downY;
            float distantX = upX - downX;

            // A swipe counts only when it moves more than 250 raw pixels up or down while drifting
            // under 100 sideways. For example, dy = -300 with dx = 40 qualifies, but dy = 300 with
            // dx = 150 does not.
            if (Math.abs(distantY) > 250 && Math.abs(distantX) < 100) {

                retValue = true;

                if (mCallback != null) {
                    mCallback.onDestureFinish();
                }
            }

            Logger.debug("distantY:" + distantY + ",distantX:" + distantX);
        }

        return retValue;
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == WHAT_CHECK_LONG_CLOCK) {

                longClickEnd = System.currentTimeMillis();
                if ((longClickEnd - longClickStart) >= (LONG_CLICK_INTERVAL - 50)) {
                    if (mCallback != null) {
                        mCallback.onLongClick();
                    }
                }

                mHandler.removeMessages(WHAT_CHECK_LONG_CLOCK);
            }
        }

    };

}
