/*
 * Builds the permission guide strategy for a phone. The list is made fresh on each call: first the
 * common names that CallerShowUtils adds, then at most one extra branch, tried in the order
 * isVivo, isHuawei, then the MIUI V8 to V10 tests. Opening a permission marks the route as really
 * started, picks a settings screen by the permission's name, and reports whether any activity
 * could open it.
 */
package com.taltazo.permission;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.taltazo.permission.handler.PermissionRouteHandler;
import com.taltazo.permission.utils.OSUtil;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

import java.util.ArrayList;
import java.util.List;

/** The guide for this phone: the common permissions plus the maker's own, and their pages. */
public class PermissionGuideGenerator {
    public static IPermissionGuideStrategy generateGuideStratagy(Context context) {
        // Uses the stored automatic-permission answer as the second argument.
        return generateGuideStratagy(context, CallerShowUtils.queryAutoPermission());
    }

    public static IPermissionGuideStrategy generateGuideStratagy(Context context, boolean isAuto) {
        return new IPermissionGuideStrategy() {
            @Override
            public List<String> getPermissionList() {
                ArrayList<String> names = new ArrayList<>();
                CallerShowUtils.configCallerShowAllPermission(names);
                // The branches exclude each other and isVivo is tested first; any other phone, or
                // any other MIUI version, gets only the common names.
                if (OSUtil.isVivo()) {
                    names.add("allow_noti_permission");
                    names.add("back_show_permission");
                } else if (OSUtil.isHuawei()) {
                    // PermissionListUtil maps this name to TrustApplicationPermission, not to
                    // BackgroundProtectPermission.
                    names.add("background_protect_permission");
                } else if (OSUtil.isMiuiV8() || OSUtil.isMiuiV9() || OSUtil.isMiuiV10()) {
                    names.add("show_in_lockscreen_permission");
                }
                return names;
            }

            @Override
            public boolean generateButtonFunction(String permissionName) {
                // Marked before the launch, so it stays set even when no screen opens.
                PermissionRouteHandler.getInstance().markStarted();
                Intent intent;
                if ("toast_permission".equals(permissionName)) {
                    intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                } else if ("dial_noti_permission".equals(permissionName)) {
                    intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                } else if ("call_ringtone_permission".equals(permissionName)) {
                    intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                } else {
                    // Every other name, the maker-specific ones included, lands on this app's
                    // details page.
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                }
                // Required when the context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
