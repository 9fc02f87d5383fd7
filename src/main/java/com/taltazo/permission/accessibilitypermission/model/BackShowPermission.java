/*
 * Describes the back-show permission entry, with a fixed id, a title from string resources, no
 * dialog title and a done icon. Nothing is cached here, so CallerShowUtils runs the grant check
 * afresh on every call.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.R;
import com.taltazo.permission.adapter.PermissionAdapter;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class BackShowPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_backshow_id;
    }

    @Override
    public String getTitle() {
        return PermissionAdapter.getInst().getAppContext().getString(R.string.back_show_permission);
    }

    @Override
    public String getDialogTitle() {
        // Callers get null, since there is no dialog title.
        return null;
    }

    @Override
    public int getPermissionDoneBigIconRes() {
        return R.drawable.ic_back_show_ok_big;
    }

    @Override
    public boolean isPermissionAck() {
        return CallerShowUtils.checkBackShowPermission();
    }

    @Override
    public String getShownText() {
        return "m";
    }
}
