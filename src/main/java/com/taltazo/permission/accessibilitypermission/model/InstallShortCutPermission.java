/*
 * Describes the install-shortcut permission entry. It has a fixed id, a title that ConfigHandler
 * can override, no dialog title, a done icon and a grant check delegated to CallerShowUtils.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.R;
import com.taltazo.permission.handler.ConfigHandler;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class InstallShortCutPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_install_short_cut_id;
    }

    @Override
    public String getTitle() {
        String installShortCutDisplayName = ConfigHandler.getInstance().getInstallShortCutDisplayName();
        // Null and empty both fall back to a literal string, not to a string resource.
        if (TextUtils.isEmpty(installShortCutDisplayName)) {
            installShortCutDisplayName = "创建桌面快捷方式";
        }
        return installShortCutDisplayName;
    }

    @Override
    public String getDialogTitle() {
        // Returns null, because only the title is configurable.
        return null;
    }

    @Override
    public int getPermissionDoneBigIconRes() {
        return R.drawable.ic_install_short_cut_ok;
    }

    @Override
    public boolean isPermissionAck() {
        return CallerShowUtils.checkInstallShortCutPermission();
    }

    @Override
    public String getShownText() {
        return "7";
    }
}
