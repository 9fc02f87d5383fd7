package app.util;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarHelper {

  public static void applyStatusBarStyle(Activity activity) {
    // Both branches build on ImmersionBar.with and end with init(); only the middle call differs.
    if (ImmersionBar.isSupportStatusBarDarkFont()) {

      ImmersionBar.with(activity)
          .statusBarDarkFont(true, 0.2f)
          .init();
    } else {
      ImmersionBar.with(activity)
          .statusBarDarkFont(true)
          .init();
    }

  }

}
