/*
 * Describes the show-on-lockscreen permission entry. It has a fixed id, a title that ConfigHandler
 * can override with a string-resource fallback read via ResUtils, no dialog title, a done icon and
 * a grant check delegated to CallerShowUtils.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.R;
import com.taltazo.permission.handler.ConfigHandler;
import com.taltazo.permission.utils.ResUtils;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class ShowInLockscreenPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_show_in_lockscreen_id;
    }

    @Override
    public String getTitle() {
        String lockDisplayName = ConfigHandler.getInstance().getLockDisplayName();
        // An unset display name, whether null or empty, is replaced by the resource string, while
        // a non-empty config value is used as is.
        if (TextUtils.isEmpty(lockDisplayName)) {
            lockDisplayName = ResUtils.getString(R.string.hai_show_lockscreen_permission);
        }
        return lockDisplayName;
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @Override
    public int getPermissionDoneBigIconRes() {
        return R.drawable.ic_show_in_lockscreen_ok_big;
    }

    @Override
    public boolean isPermissionAck() {
        return CallerShowUtils.checkShowInLockScreenPermission();
    }

    @Override
    public String getShownText() {
        return "3";
    }
}
