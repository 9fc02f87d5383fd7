/*
 * Reports a click as too fast when it comes within 500 ms of the last accepted click.
 */
package app.util;

import android.os.SystemClock;

/**
 * 按钮防抖
 *
 */
public class ClickThrottle {
  private static long lastClickTime;

  public static boolean isFastClick() {
    long timeD = SystemClock.uptimeMillis();
    if (timeD - lastClickTime < 500) {
      return true;
    }
    // Only accepted clicks move the timestamp. For taps at 0, 300 and 600 ms, the second is
    // rejected and the third is accepted.
    lastClickTime = timeD;
    return false;
  }
}
