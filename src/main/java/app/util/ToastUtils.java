/*
 * Shows long or short toasts, optionally centered, from any thread. Each call goes through a
 * lazily created singleton that posts the toast to the main looper, where it is built with the
 * application context.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import base.AppContext;

public class ToastUtils {
  public static void showLongToast(String content) {
    ToastHandler.getInstance().showToast(content, Toast.LENGTH_LONG);
  }

  public static void showCenteredLongToast(String content) {
    ToastHandler.getInstance().showCenteredToast(content, Toast.LENGTH_LONG);
  }

  public static void showCenteredShortToast(String content) {
    ToastHandler.getInstance().showCenteredToast(content, Toast.LENGTH_SHORT);
  }

  /**
   * Holds one main-looper Handler. Because toasts are posted, callers need not be on the UI
   * thread, and each toast appears after the main thread's current work.
   */
  static class ToastHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 单例实现
    private static ToastHandler instance;

    private ToastHandler() {}

    public static ToastHandler getInstance() {
      if (instance == null) {
        synchronized (ToastHandler.class) {
          // The second check inside the lock keeps two racing threads from each creating an
          // instance.
          if (instance == null) {
            instance = new ToastHandler();
          }
        }
      }
      return instance;
    }

    // 方法来显示Toast
    public void showToast(final String message, int length) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          // The application context is read when the Runnable runs, not when the toast was
          // requested.
          Toast.makeText(AppContext.getContext(), message, length).show();
        }
      });
    }

    public void showCenteredToast(final String message, int length) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          Toast toast = Toast.makeText(AppContext.getContext(), message, length);
          // CENTER gravity with zero offsets places the toast in the middle of the screen.
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }
      });
    }
  }

}
