/*
 * Describes the call-phone permission entry. It has a fixed id, a literal title that bypasses
 * string resources, no dialog title, the reused autoboot done icon and a grant check delegated to
 * CallerShowUtils.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.R;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class CallPhonePermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_callphone_id;
    }

    @Override
    public String getTitle() {
        return "拨打电话";
    }

    @Override
    public String getDialogTitle() {
        // Returns null, as no dialog title is defined.
        return null;
    }

    @Override
    public int getPermissionDoneBigIconRes() {
        return R.drawable.ic_auto_boot_ok_big;
    }

    @Override
    public boolean isPermissionAck() {
        return CallerShowUtils.checkCallPhonePermission();
    }

    @Override
    public String getShownText() {
        return "t";
    }
}
