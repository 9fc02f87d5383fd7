package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.R;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

/**
 * The title is a hard-coded literal rather than a resource, so it is not localized. It shares its
 * shown text with BackgroundProtectPermission.
 */
public class BackgroundFrozenPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_background_frozen_id;
    }

    @Override
    public String getTitle() {
        return "后台保护";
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
        return CallerShowUtils.checkBackgroundFrozenPermission();
    }

    @Override
    public String getShownText() {
        return "o";
    }
}
