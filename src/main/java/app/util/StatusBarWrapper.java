/*
 * Delegates to StatusBarHelper, which sets dark status bar fonts for the given activity.
 */
package app.util;

import android.app.Activity;

public class StatusBarWrapper {

  public static void applyStatusBar(Activity activity) {

    StatusBarHelper.applyStatusBarStyle(activity);
  }

}
