package com.taltazo.permission.vivo;

import android.content.Context;
import android.provider.Settings;

public class VivoPermissionUtils {
    /** Whether the app may draw over other apps; vivo answers it through the system overlay switch. */
    public static boolean isFloatPermissionOpen(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
