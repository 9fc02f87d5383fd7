/*
 * Describes one permission entry for the accessibility permission flow. It has a fixed view id, a
 * title read from the app context's string resources, no dialog title and a done icon. Its grant
 * check is delegated to CallerShowUtils and runs again on every call.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.R;
import com.taltazo.permission.adapter.PermissionAdapter;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class AllowNotiPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_vivo_noti_id;
    }

    @Override
    public String getTitle() {
        return PermissionAdapter.getInst().getAppContext().getString(R.string.vivo_allow_noti_permission);
    }

    @Override
    public String getDialogTitle() {
        // No separate dialog title exists here, so callers receive null.
        return null;
    }

    @Override
    public int getPermissionDoneBigIconRes() {
        return R.drawable.ic_allow_notification_ok_for_vivo_big;
    }

    @Override
    public boolean isPermissionAck() {
        return CallerShowUtils.checkAllowNotiPermission();
    }

    @Override
    public String getShownText() {
        return "6";
    }
}
