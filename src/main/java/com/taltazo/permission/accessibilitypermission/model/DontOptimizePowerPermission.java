/*
 * Describes the power-optimization permission entry, with a fixed id, a literal title, no dialog
 * title, the shared autoboot done icon and a grant check delegated to CallerShowUtils.
 */
package com.taltazo.permission.accessibilitypermission.model;

import com.taltazo.permission.R;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class DontOptimizePowerPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_power_optimization_id;
    }

    @Override
    public String getTitle() {
        return "电量优化";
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
        // The grant state comes from the CallerShowUtils power-optimization check, which is
        // evaluated fresh on every call.
        return CallerShowUtils.checkMiuiDisallowPowerOptimizationPermission();
    }

    @Override
    public String getShownText() {
        return "p";
    }
}
