/*
 * Describes the background-protect permission entry, whose title is a literal string rather than a
 * resource. It has a fixed id, no dialog title, reuses the autoboot done icon and delegates its
 * grant check to CallerShowUtils.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.R;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class BackgroundProtectPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_background_protect_id;
    }

    @Override
    public String getTitle() {
        return "开启后台保护权限";
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @Override
    public int getPermissionDoneBigIconRes() {
        return R.drawable.ic_auto_boot_ok_big;
    }

    @Override
    public boolean isPermissionAck() {
        return CallerShowUtils.checkBackgroundProtectPermission();
    }

    @Override
    public String getShownText() {
        // BackgroundFrozenPermission returns the same shown text, o.
        return "o";
    }
}
