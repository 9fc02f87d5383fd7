/*
 * Describes the notification permission entry. The title always comes from a string resource,
 * while ConfigHandler can override the dialog title, which falls back to that same resource. The
 * grant check passes the application context to CallerShowUtils.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.R;
import com.taltazo.permission.adapter.PermissionAdapter;
import com.taltazo.permission.handler.ConfigHandler;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class NotificationPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_noti_id;
    }

    @Override
    public String getTitle() {
        return PermissionAdapter.getInst().getAppContext().getString(R.string.hai_call_noti_permission);
    }

    @Override
    public String getDialogTitle() {
        String notiDialogTitle = ConfigHandler.getInstance().getNotiDialogTitle();

        // Null or empty config values count as unset, so in that case both titles return the same
        // resource text.
        if (TextUtils.isEmpty(notiDialogTitle)) {
            notiDialogTitle = PermissionAdapter.getInst().getAppContext().getString(R.string.hai_call_noti_permission);
        }

        return notiDialogTitle;
    }

    @Override
    public int getPermissionDoneBigIconRes() {
        return R.drawable.ic_notification_ok_big;
    }

    @Override
    public boolean isPermissionAck() {
        return CallerShowUtils.checkNotificationSettingPermission(PermissionAdapter.getInst().getAppContext());
    }

    @Override
    public String getShownText() {
        return "h";
    }
}
