package com.taltazo.permission.checker;

import android.content.Context;

import com.taltazo.permission.utils.callershow.CallerShowUtils;

/** Whether any permission of the guide is still to be set. */
public class PermissionUtil {
    public static boolean isNeedDoPermission(Context context) {
        return !CallerShowUtils.checkFloatingWindowPermission(context)
                || !CallerShowUtils.checkNotificationSettingPermission(context)
                || !CallerShowUtils.checkSysModifyPermission(context);
    }
}
