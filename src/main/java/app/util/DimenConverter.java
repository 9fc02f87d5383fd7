/*
 * Treats the int argument as a dp value, converts it with TypedValue.applyDimension and truncates
 * the float result. It returns 0 when there is no app context.
 */
package app.util;

import android.util.TypedValue;

import base.AppContext;

public class DimenConverter {

  public static int dimenToPx(int unit) {
    if (AppContext.getContext() == null) return 0;
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unit, AppContext.getContext()
        .getResources()
        .getDisplayMetrics());
  }

}
