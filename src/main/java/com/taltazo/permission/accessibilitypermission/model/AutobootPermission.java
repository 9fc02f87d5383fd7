/*
 * Describes the autoboot permission entry. It has a fixed id, a title built with the app name, a
 * dialog title that ConfigHandler can override, a done icon and a grant check delegated to
 * CallerShowUtils.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.R;
import com.taltazo.permission.handler.ConfigHandler;
import com.taltazo.permission.utils.StringUtils;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class AutobootPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_autoboot_id;
    }

    @Override
    public String getTitle() {
        return StringUtils.getFullStringWithAppName(R.string.hai_autoboot_permission);
    }

    @Override
    public String getDialogTitle() {
        String autobootDialogTitle = ConfigHandler.getInstance().getAutobootDialogTitle();
        // TextUtils.isEmpty treats both null and an empty string as unset, so either case falls
        // back to the same app-name title that getTitle returns.
        if (TextUtils.isEmpty(autobootDialogTitle)) {
            autobootDialogTitle = StringUtils.getFullStringWithAppName(R.string.hai_autoboot_permission);
        }
        return autobootDialogTitle;
    }

    @Override
    public int getPermissionDoneBigIconRes() {
        return R.drawable.ic_auto_boot_ok_big;
    }

    @Override
    public boolean isPermissionAck() {
        return CallerShowUtils.checkAutoBootPermission();
    }

    @Override
    public String getShownText() {
        return "b";
    }
}
