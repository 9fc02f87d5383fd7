/*
 * Turns permission names into row models. The result holds one newly made model per name, in input
 * order, so duplicates give separate objects and an empty list gives an empty list. A single
 * unknown name aborts the whole call with IllegalArgumentException, and nothing partial is
 * returned.
 */
package com.taltazo.permission.permissionlist;

import com.taltazo.permission.accessibilitypermission.model.AllowNotiPermission;
import com.taltazo.permission.accessibilitypermission.model.AutobootPermission;
import com.taltazo.permission.accessibilitypermission.model.BackShowPermission;
import com.taltazo.permission.accessibilitypermission.model.BackgroundFrozenPermission;
import com.taltazo.permission.accessibilitypermission.model.BackgroundProtectPermission;
import com.taltazo.permission.accessibilitypermission.model.CallPhonePermission;
import com.taltazo.permission.accessibilitypermission.model.DontOptimizePowerPermission;
import com.taltazo.permission.accessibilitypermission.model.FloatWindowPermission;
import com.taltazo.permission.accessibilitypermission.model.IAccessibilityPermission;
import com.taltazo.permission.accessibilitypermission.model.InstallShortCutPermission;
import com.taltazo.permission.accessibilitypermission.model.NotificationPermission;
import com.taltazo.permission.accessibilitypermission.model.RingTonePermission;
import com.taltazo.permission.accessibilitypermission.model.ShowInLockscreenPermission;
import com.taltazo.permission.accessibilitypermission.model.SystemDialingPermission;
import com.taltazo.permission.accessibilitypermission.model.TrustApplicationPermission;

import java.util.ArrayList;
import java.util.List;

/** One row model per permission name, in the same order. */
public class PermissionListUtil {
    /**
     * For example, ["toast_permission", "power_optimization"] gives a FloatWindowPermission and
     * then a DontOptimizePowerPermission.
     */
    public static List<IAccessibilityPermission> mapPermissionNames2modelList(List<String> names) {
        List<IAccessibilityPermission> models = new ArrayList<>();
        for (String name : names) {
            // Appending keeps the order, so index i of the result belongs to the name at index i.
            models.add(modelOf(name));
        }
        return models;
    }

    private static IAccessibilityPermission modelOf(String name) {
        // A null name throws NullPointerException, since a switch on a null String does.
        switch (name) {
            case "toast_permission": return new FloatWindowPermission();
            case "dial_noti_permission": return new NotificationPermission();
            case "autoboot_permission": return new AutobootPermission();
            case "call_ringtone_permission": return new RingTonePermission();
            case "show_in_lockscreen_permission": return new ShowInLockscreenPermission();
            // Differs from "background_protect_permission" below, which maps to
            // TrustApplicationPermission; this _lock name gives BackgroundProtectPermission.
            case "background_protect_permission_lock": return new BackgroundProtectPermission();
            // These two names fall through to one model type.
            case "don_not_optimize_power":
            case "power_optimization": return new DontOptimizePowerPermission();
            case "install_short_cut": return new InstallShortCutPermission();
            case "allow_noti_permission": return new AllowNotiPermission();
            case "background_protect_permission": return new TrustApplicationPermission();
            case "background_frozen_permission": return new BackgroundFrozenPermission();
            case "system_dialing_permission": return new SystemDialingPermission();
            case "call_phone_permission": return new CallPhonePermission();
            case "back_show_permission": return new BackShowPermission();
            // Any name handed to the half-auto screen needs a case here, since its title lookup
            // goes through this method.
            default: throw new IllegalArgumentException("unknown permission " + name);
        }
    }
}
