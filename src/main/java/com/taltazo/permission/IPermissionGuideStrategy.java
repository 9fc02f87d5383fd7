package com.taltazo.permission;

import android.content.Context;
import android.telecom.TelecomManager;

import java.util.List;

/** How a phone's permissions are set up: which ones it lists, and opening one's settings page. */
public interface IPermissionGuideStrategy {
    List<String> getPermissionList();

    boolean generateButtonFunction(String permissionName);

    /** Whether this app is the phone's default dialer. */
    static boolean isDefaultPhoneApp() {
        Context context = AppGlobal.getAppContext();
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return telecom != null && context.getPackageName().equals(telecom.getDefaultDialerPackage());
    }
}
