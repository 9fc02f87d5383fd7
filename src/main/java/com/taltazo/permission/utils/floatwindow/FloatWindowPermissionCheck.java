package com.taltazo.permission.utils.floatwindow;

import android.content.Context;
import android.provider.Settings;

/** Whether the app may draw over other apps. */
public class FloatWindowPermissionCheck {
    public boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
