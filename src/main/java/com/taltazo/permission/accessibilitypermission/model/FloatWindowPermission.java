/*
 * Describes the floating-window permission entry. The title and the dialog title each come from
 * their own ConfigHandler value, and both fall back to one shared string resource when that value
 * is unset. The grant check passes the application context to CallerShowUtils, and the id, done
 * icon and shown text are fixed.
 */
package com.taltazo.permission.accessibilitypermission.model;

import android.text.TextUtils;

import com.taltazo.permission.R;
import com.taltazo.permission.adapter.PermissionAdapter;
import com.taltazo.permission.handler.ConfigHandler;
import com.taltazo.permission.utils.ResUtils;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

public class FloatWindowPermission implements IAccessibilityPermission {
    @Override
    public int getId() {
        return R.id.permission_float_window_id;
    }

    @Override
    public String getTitle() {
        String toastDisplayName = ConfigHandler.getInstance().getToastDisplayName();
        // Null and empty both count as unset, so an empty display name, for example, yields the
        // resource string.
        if (TextUtils.isEmpty(toastDisplayName)) {
            toastDisplayName = ResUtils.getString(R.string.hai_floating_windows_permission);
        }
        return toastDisplayName;
    }

    @Override
    public String getDialogTitle() {
        String toastDialogName = ConfigHandler.getInstance().getToastDialogName();
        // The dialog name is read separately from the display name, so the two can differ even
        // though both fall back to the same resource.
        if (TextUtils.isEmpty(toastDialogName)) {
            toastDialogName = ResUtils.getString(R.string.hai_floating_windows_permission);
        }
        return toastDialogName;
    }

    @Override
    public int getPermissionDoneBigIconRes() {
        return R.drawable.ic_float_window_ok_big;
    }

    @Override
    public boolean isPermissionAck() {
        return CallerShowUtils.checkFloatingWindowPermission(PermissionAdapter.getInst().getAppContext());
    }

    @Override
    public String getShownText() {
        return "i";
    }
}
