/*
 * Converts dp to pixels and rounds to the nearest pixel. For example, 10 dp at density 2.75 gives
 * 27.5 + 0.5, so 28.
 */
package app.util;

import base.AppContext;

public class DensityConverter {


  public static int dpToPx(float dpValue) {
    if (AppContext.getContext()==null)return 0;
    final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);

  }
}
