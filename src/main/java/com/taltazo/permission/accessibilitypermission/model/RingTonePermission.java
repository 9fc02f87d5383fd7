/*
 * Describes the ringtone permission entry, whose grant check is the CallerShowUtils
 * system-settings-modify check given the application context. The title and the dialog title are
 * produced identically, from ConfigHandler with a string-resource fallback.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.R;
import com.taltazo.permission.adapter.PermissionAdapter;
import com.taltazo.permission.handler.ConfigHandler;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class RingTonePermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_ringtone_id;
    }

    @Override
    public String getTitle() {
        // Reads the same config value as getDialogTitle, so the title and the dialog title always
        // match, and changing one means changing this line too.
        String ringtonDialogTitle = ConfigHandler.getInstance().getRingtonDialogTitle();
        // Null or empty configuration falls back to the ringtone string resource.
        if (TextUtils.isEmpty(ringtonDialogTitle)) {
            ringtonDialogTitle = PermissionAdapter.getInst().getAppContext().getString(R.string.hai_ringtone_permission);
        }
        return ringtonDialogTitle;
    }

    @Override
    public String getDialogTitle() {
        String ringtonDialogTitle = ConfigHandler.getInstance().getRingtonDialogTitle();
        if (TextUtils.isEmpty(ringtonDialogTitle)) {
            ringtonDialogTitle = PermissionAdapter.getInst().getAppContext().getString(R.string.hai_ringtone_permission);
        }
        return ringtonDialogTitle;
    }

    @Override
    public int getPermissionDoneBigIconRes() {
        return R.drawable.ic_ringtone_ok_big;
    }

    @Override
    public boolean isPermissionAck() {
        return CallerShowUtils.checkSysModifyPermission(PermissionAdapter.getInst().getAppContext());
    }

    @Override
    public String getShownText() {
        return "5";
    }
}
