package app.util;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarHelper {

  public static void applyStatusBarStyle(Activity activity) {
    // Both branches build on ImmersionBar.k0 and end with F(); only the middle call differs.
    if (ImmersionBar.M()) {

      ImmersionBar.k0(activity)
          .f0(true, 0.2f)
          .F();
    } else {
      ImmersionBar.k0(activity)
          .c(true)
          .F();
    }

  }

}
