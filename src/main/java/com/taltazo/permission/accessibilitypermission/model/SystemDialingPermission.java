/*
 * Describes the system-dialing permission entry. It has a fixed id, a title from string resources
 * read through the adapter's application context, no dialog title, a done icon and a grant check
 * delegated to CallerShowUtils.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.R;
import com.taltazo.permission.adapter.PermissionAdapter;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class SystemDialingPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_system_dialing_id;
    }

    @Override
    public String getTitle() {
        return PermissionAdapter.getInst().getAppContext().getString(R.string.system_dialing_permission);
    }

    @Override
    public String getDialogTitle() {
        // Callers receive null because no dialog title is defined.
        return null;
    }

    @Override
    public int getPermissionDoneBigIconRes() {
        return R.drawable.ic_system_dialing_ok_big;
    }

    @Override
    public boolean isPermissionAck() {
        return CallerShowUtils.checkSystemDialingPermssion();
    }

    @Override
    public String getShownText() {
        return "2";
    }
}
