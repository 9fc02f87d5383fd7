/*
 * Checks whether any of a set of package names is installed, with fixed name sets for some makers'
 * permission-settings apps, and forwards the automatic-permission question to CallerShowUtils.
 */
package com.taltazo.permission.utils;

import com.taltazo.permission.AppGlobal;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

/** Installed packages, and whether this phone's guide can run automatically. */
public class PackageUtil {
    public static final String[] OPPO_2_0_PERMISSION_SETTING_PACKAGE_NAMES = {"com.coloros.securitypermission"};
    public static final String[] OPPO_PERMISSION_SETTING_PACKAGE_NAMES = {"com.oppo.safe"};
    public static final String[] OPPO_COLOROS_PERMISSION_SETTING_PACKAGE_NAMES = {"com.coloros.safecenter"};
    public static final String[] SAMSUNG_PERMISSION_SETTINGS_PACKAGE_NAMES = {"com.samsung.android.sm", "com.samsung.android.lool"};

    /** Whether any of these packages is installed. */
    public static boolean isPackageInstalled(String... packageNames) {
        // Stops at the first installed name; no names, or none of them installed, gives false. The
        // full class name is needed because this class has the same simple name.
        for (String name : packageNames) {
            if (com.privevia.assemble.utils.PackageUtil.isAppInstalled(AppGlobal.getAppContext(), name)) return true;
        }
        return false;
    }

    public static boolean queryAutoPermission() {
        return CallerShowUtils.queryAutoPermission();
    }
}
