/*
 * Returns the DisplayMetrics held by the context's Resources for its current configuration.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
