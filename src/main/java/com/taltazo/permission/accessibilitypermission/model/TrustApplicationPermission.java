/*
 * Describes the trust-application permission entry. It has a fixed id, a title from string
 * resources, no dialog title, the reused autoboot done icon and a grant check delegated to
 * CallerShowUtils.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.R;
import com.taltazo.permission.adapter.PermissionAdapter;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class TrustApplicationPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_trust_app_id;
    }

    @Override
    public String getTitle() {
        return PermissionAdapter.getInst().getAppContext().getString(R.string.hai_trust_permission);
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
        return CallerShowUtils.checkTurstApplicationPermission();
    }

    @Override
    public String getShownText() {
        // AutobootPermission returns the same shown text, b, so this value alone does not tell the
        // two entries apart.
        return "b";
    }
}
