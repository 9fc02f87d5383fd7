/*
 * Static helpers that decide which caller-show permissions are still outstanding, open the
 * matching settings screens and show one shared half-auto dialog. Most checks combine live system
 * queries with persisted boolean flags under three key forms: "setted_"+name, "done_setted_"+name
 * and "done_setted_half_auto"+name. The isCanAuto field is computed once at class load and picks
 * the path for most checks: the stored flags when it is true, or only the half-auto done tag when
 * it is false. A caller builds a list with configCallerShowPermissions or
 * configCallerShowAllPermission, then prunes granted entries with checkAllPermissonToShow in auto
 * mode or checkAllPermissonHalfAutoToShow in half-auto mode. A half-auto tag reads true only after
 * setHalfAutoPermissionDoneTag has stored it for that name.
 */
package com.taltazo.permission.utils.callershow;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.taltazo.base.tplog.TLog;
import com.taltazo.permission.AppGlobal;
import com.taltazo.permission.checker.PermissionUtil;
import com.taltazo.permission.handler.ConfigHandler;
import com.taltazo.permission.utils.OSUtil;
import com.taltazo.permission.utils.PackageUtil;
import com.taltazo.permission.utils.PrefUtil;
import com.taltazo.permission.utils.floatwindow.FloatWindowPermissionCheck;
import com.taltazo.permission.vivo.VIVO_VERSION;
import com.taltazo.permission.vivo.VivoPermissionGuideStrategyBase;
import com.taltazo.permission.vivo.VivoPermissionUtils;
import com.taltazo.permission.widget.HalfAutoPermissionCheckDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static except startIntentActivities, which needs an instance to be called.
 */
public class CallerShowUtils {
    private static final String TAG = "CallerShowUtils";
    /**
     * The one dialog tracked by the three create...Dialog methods; each dismisses and drops any
     * earlier dialog before showing a new one, so at most one is referenced at a time.
     */
    private static HalfAutoPermissionCheckDialog mDialog;
    /**
     * Evaluated once, when the class is first loaded, by the private isCanAuto() below, which
     * already calls ConfigHandler.getInstance() at that moment. Changes to config or device state
     * after loading are not seen. When it is false, most check methods return only the half-auto
     * done tag for their permission name.
     */
    public static boolean isCanAuto = isCanAuto();
    /**
     * Stored as true whenever checkFloatingWindowPermission answers from stored flags instead of a
     * live check; isCanUserHalfAutoCheck reads it to decide whether half-auto checking is offered
     * for the floating window.
     */
    public static String KEY_CHECK_FLOATING_WINDOW_PERMISSION_IS_USE_SP_TAG = "key_check_floating_window_permission_is_use_sp_tag";
    public static String KEY_IS_USE_HALF_AUTO_TAG = "key_is_use_half_auto_tag";
    /**
     * Written by setHalAutoActivityOpenStatus and read by isNeedClearTashTag to decide whether
     * settings screens are started in a cleared new task.
     */
    public static String IS_OPEN_HALF_AUTO_ACTIVITY_TAG = "is_open_half_auto_activity_tag";
    /**
     * Backs isOpenAccessibitySetting and tagOpenAccessibitySetting; default when never stored is
     * false.
     */
    public static String KEY_OPEN_ACCESSIBILITY_SETTING_SP_TAG="key_open_accessibility_setting_sp_tag";

    /**
     * 来电秀的弹框 仅仅用于需要的权限
     */
    public static void configCallerShowPermissions(ArrayList<String> permissionList) {
        // A null list is ignored. The list is not cleared, so calling this twice on the same list
        // appends the same names again.
        if (permissionList == null) return;

        // Each missing permission appends its name; granted ones are left out, so a fully granted
        // device adds only the autoboot entry when its condition holds.
        boolean floatingWindowPermissionResult = CallerShowUtils.checkFloatingWindowPermission(AppGlobal.getAppContext());
        if (!floatingWindowPermissionResult) {
            permissionList.add("toast_permission");
        }

        boolean allowNotiPermission = CallerShowUtils.checkNotificationSettingPermission(AppGlobal.getAppContext());
        if (!allowNotiPermission) {
            permissionList.add("dial_noti_permission");
        }

        // Unlike the other entries, this is not a grant check: "autoboot_permission" is added
        // whenever the device is below Android 6 or the named settings package is installed,
        // whether or not it was already set.
        boolean autoBootPermission = CallerShowUtils.isLowAndroidVersion6() || PackageUtil.isPackageInstalled(PackageUtil.OPPO_COLOROS_PERMISSION_SETTING_PACKAGE_NAMES);
        if (autoBootPermission) {
            permissionList.add("autoboot_permission");
        }

        boolean modifyPermission = CallerShowUtils.checkSysModifyPermission(AppGlobal.getAppContext());
        if (!modifyPermission) {
            permissionList.add("call_ringtone_permission");
        }
        // Logs the list after appending, including any entries the caller placed in it beforehand.
        TLog.e(TAG, "权限 = " + permissionList.toString());
    }


    /**
     * Same names as configCallerShowPermissions but without grant checks; for example on Android 8
     * without the package the list gains toast, dial_noti and call_ringtone in that order. The
     * list must not be null, as it is used without a check.
     */
    public static void configCallerShowAllPermission(ArrayList<String> permissionList) {
        permissionList.add("toast_permission");
        permissionList.add("dial_noti_permission");

        boolean autoBootPermission = CallerShowUtils.isLowAndroidVersion6() || PackageUtil.isPackageInstalled(PackageUtil.OPPO_COLOROS_PERMISSION_SETTING_PACKAGE_NAMES);
        if (autoBootPermission) {
            permissionList.add("autoboot_permission");
        }
        permissionList.add("call_ringtone_permission");
    }

    /**
     * Build.VERSION_CODES.M is API 23, so any SDK level from 22 down gives true.
     */
    public static boolean isLowAndroidVersion6() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转到应用信息
     */
    public static void jumpToAppSettingInfoActivity(Context context) {
        // The "package:" URI selects this app's own details page in system settings.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        // The flags make the settings screen start in a fresh task that replaces the current one;
        // they are only applied in auto mode while the half-auto activity is not marked open.
        if (CallerShowUtils.isNeedClearTashTag()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Persists the flag so that isNeedClearTashTag sees it even after the process restarts.
     */
    public static void setHalAutoActivityOpenStatus(boolean isOpen) {
        CallerShowSPUtils.setParam(AppGlobal.getAppContext(), IS_OPEN_HALF_AUTO_ACTIVITY_TAG, isOpen);
    }

    private static boolean getHalAutoActivityOpenStatus() {
        return (boolean) CallerShowSPUtils.getParam(AppGlobal.getAppContext(), IS_OPEN_HALF_AUTO_ACTIVITY_TAG, false);
    }

    /**
     * 判断跳转的activity是否需要设置新任务栈并清除任务栈的标记
     */
    public static boolean isNeedClearTashTag() {
        // True only when auto mode is on and the stored open flag is false; for example isCanAuto
        // true with the flag set to true gives false, and half-auto mode always gives false.
        if (CallerShowUtils.queryAutoPermission()) {
            return !getHalAutoActivityOpenStatus();
        } else {
            return false;
        }

    }

    /**
     * 跳转到application修改设置，用户判断是否设成功了系统修改设置
     */
    public static void jumpToSysMidifySettingActivity(Context context) {
        Intent intent = null;
        // On the three devices matched here an explicit settings component is started with the
        // package name as an extra, and the method returns before the task flags are considered.
        if (OSUtil.isRedMiNote4Android6() || OSUtil.isRedMi4Android6() || OSUtil.isXiaoMi8SEAndroid8()) {
            intent = new Intent();
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            context.startActivity(intent);
            return;
        } else {
            // Any other device uses the standard write-settings screen scoped to this package;
            // task flags are applied below just as in jumpToAppSettingInfoActivity.
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));

        }
        if (CallerShowUtils.isNeedClearTashTag()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 检测系统修改权限，android6.0以下默认为已设置
     */
    public static boolean checkSysModifyPermission(Context context) {
        // The result comes from checkSysModifyPermission6 and the half-auto tag; the
        // "setted_call_ringtone_permission" value read next is only passed on for logging.
        boolean result = false;
        boolean checkSysModifyPermission = PrefUtil.getKeyBoolean("setted_call_ringtone_permission", false);
        boolean checkSysModifyPermission6 = true;
        // From Android 6 the live Settings.System.canWrite answer is used; below it the permission
        // counts as granted.
        if (!isLowAndroidVersion6()) {
            checkSysModifyPermission6 = Settings.System.canWrite(context);
            TLog.e(TAG, "checkSysModifyPermission " + checkSysModifyPermission6);
        } else {
            checkSysModifyPermission6 = true;
        }
        // When the live check fails, the half-auto tag and then the "done_setted_" flag are tried
        // in turn, so a user-confirmed setting overrides a negative system answer. Example:
        // Android 9, canWrite false, tag false, done flag true gives true.
        if(checkSysModifyPermission6==false){
            checkSysModifyPermission6= getHalfAutoPermissionDoneTag("call_ringtone_permission");
        }
        if (checkSysModifyPermission6 == false) {
            checkSysModifyPermission6 = PrefUtil.getKeyBoolean("done_setted_call_ringtone_permission", false);
        }
        boolean halfmOnlyCheckResult = getHalfAutoPermissionDoneTag("call_ringtone_permission");
        setCheckResult("call_ringtone_permission", checkSysModifyPermission, checkSysModifyPermission6);

        // True when the live check or any of the fallback flags is set; with all of them false the
        // method returns false.
        if (checkSysModifyPermission6 || halfmOnlyCheckResult) {
            result = true;
        }
        return result;
    }

    /**
     * 检测自启动权限
     */
    public static boolean checkAutoBootPermission() {
        // In half-auto mode only the half-auto tag for "autoboot_permission" counts and nothing is
        // logged.
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("autoboot_permission");
        }
        boolean isBlackListPermission = PrefUtil.getKeyBoolean("setted_autoboot_permission", false);
        boolean isProtect = PrefUtil.getKeyBoolean("done_setted_autoboot_permission", false);
        // Logs the done flag and the setted flag, in that order, under a fixed tag.
        Log.e("yyy", isProtect + "  " + isBlackListPermission);
        boolean isWhiteListPermission = false;
        // For three device groups the same two keys are also read through CallerShowSPUtils; if a
        // device matched more than one group, the last matching block would set the value.
        if (OSUtil.isHuaweiAndroid9()) {
            boolean isOnlyCheckRpose = (boolean) CallerShowSPUtils.getParam(AppGlobal.getAppContext(), "setted_autoboot_permission", false);
            boolean isOnlyCheckRponseToSure = (boolean) CallerShowSPUtils.getParam(AppGlobal.getAppContext(), "done_setted_autoboot_permission", false);
            isWhiteListPermission = isOnlyCheckRpose || isOnlyCheckRponseToSure;
        }
        if (OSUtil.isHuaweiAndroid8()) {
            boolean isOnlyCheckRpose = (boolean) CallerShowSPUtils.getParam(AppGlobal.getAppContext(), "setted_autoboot_permission", false);
            boolean isOnlyCheckRponseToSure = (boolean) CallerShowSPUtils.getParam(AppGlobal.getAppContext(), "done_setted_autoboot_permission", false);
            isWhiteListPermission = isOnlyCheckRpose || isOnlyCheckRponseToSure;
        }
        if (OSUtil.isHuaweiAndroid6()) {
            boolean isOnlyCheckRpose = (boolean) CallerShowSPUtils.getParam(AppGlobal.getAppContext(), "setted_autoboot_permission", false);
            boolean isOnlyCheckRponseToSure = (boolean) CallerShowSPUtils.getParam(AppGlobal.getAppContext(), "done_setted_autoboot_permission", false);
            isWhiteListPermission = isOnlyCheckRpose || isOnlyCheckRponseToSure;
        }
        // setCheckResult only logs; the device-group result is not included in the log.
        setCheckResult("autoboot_permission", isBlackListPermission, isProtect);

        // Granted if any of the three sources is true; all false means the autoboot entry stays in
        // the list.
        return isBlackListPermission || isProtect || isWhiteListPermission;
    }


    /**
     * Half-auto mode reads only the tag for "background_protect_permission_lock".
     */
    public static boolean checkBackgroundProtectPermission() {
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("background_protect_permission_lock");
        }
        // PrefUtil and CallerShowSPUtils share one file, so this reads the half-auto tag too.
        boolean checkHalfResultTag = PrefUtil.getKeyBoolean("done_setted_half_autobackground_protect_permission_lock", false);
        // In auto mode the result is the OR of the setted flag, the done flag and the half-auto
        // tag read above, so any one of them marks the permission granted.
        boolean isBlackListPermission = PrefUtil.getKeyBoolean("setted_background_protect_permission_lock", false);
        boolean isWhiteListPermission = PrefUtil.getKeyBoolean("done_setted_background_protect_permission_lock", false);
        setCheckResult("background_protect_permission_lock", isBlackListPermission, isWhiteListPermission);
        return isBlackListPermission
                || isWhiteListPermission
                || checkHalfResultTag;
    }


    /**
     * Half-auto mode reads the tag named "don_not_optimize_power"; checkAllPermissonToShow also
     * calls this method for "power_optimization" entries.
     */
    public static boolean checkMiuiDisallowPowerOptimizationPermission() {
        if(!isCanAuto){
          return   getHalfAutoPermissionDoneTag("don_not_optimize_power");
        }
        boolean checkOptResultStartDone = false;
           // In auto mode either stored flag is enough, and unlike most checks nothing is logged.
           boolean kitkatPermission = PrefUtil.getKeyBoolean("setted_don_not_optimize_power", false);

            checkOptResultStartDone = PrefUtil.getKeyBoolean("done_setted_don_not_optimize_power", false);
            return kitkatPermission || checkOptResultStartDone;

    }


    /**
     * 检测锁屏显示权限
     */
    public static boolean checkShowInLockScreenPermission() {
        // Same pattern as the other checks: half-auto tag only in half-auto mode, otherwise the OR
        // of the setted and done flags.
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("show_in_lockscreen_permission");
        }
        boolean isBlackListPermission = PrefUtil.getKeyBoolean("setted_show_in_lockscreen_permission", false);
        boolean isWhiteListPermission = PrefUtil.getKeyBoolean("done_setted_show_in_lockscreen_permission", false);
        setCheckResult("show_in_lockscreen_permission", isBlackListPermission, isWhiteListPermission);

        return isBlackListPermission
                || isWhiteListPermission;

    }


    /**
     * 判断来电秀的后台弹出界面权限是否设置成功
     */
    public static boolean checkBackShowPermission() {
        // Auto mode returns the OR of the two stored flags without logging.
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("back_show_permission");
        }
        boolean isBlackListPermission = PrefUtil.getKeyBoolean("setted_back_show_permission", false);
        boolean isWhiteListPermission = PrefUtil.getKeyBoolean("done_setted_back_show_permission", false);

        return isBlackListPermission
                || isWhiteListPermission;
    }


    /**
     * 判断允许通知权限是否设置成功
     */
    public static boolean checkAllowNotiPermission() {
        // In auto mode only the "done_setted_allow_noti_permission" flag decides the result; the
        // value logged as the first part is always false.
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("allow_noti_permission");
        }
        boolean isBlackListPermission = false;
        boolean isWhiteListPermission = PrefUtil.getKeyBoolean("done_setted_allow_noti_permission", false);
        setCheckResult("allow_noti_permission", isBlackListPermission, isWhiteListPermission);

        return isWhiteListPermission
                || isWhiteListPermission;
    }


    /**
     * 判断是否用户设置了系统默认拨号权限
     */
    public static boolean checkSystemDialingPermssion() {

        // No isCanAuto branch here: both modes read the two stored flags, so a half-auto tag for
        // this name does not count.
        boolean isBlackListPermission = PrefUtil.getKeyBoolean("setted_system_dialing_permission", false);
        boolean isWhiteListPermission = PrefUtil.getKeyBoolean("done_setted_system_dialing_permission", false);
        setCheckResult("system_dialing_permission", isBlackListPermission, isWhiteListPermission);

        return isBlackListPermission
                || isWhiteListPermission;
    }

    /**
     * 后台保护权限
     */
    public static boolean checkTurstApplicationPermission() {
        // Half-auto mode reads the tag for "background_protect_permission", the same name
        // checkAllPermissonHalfAutoToShow uses.
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("background_protect_permission");
        }
        boolean isBlackListPermission = PrefUtil.getKeyBoolean("setted_background_protect_permission", false);
        boolean isWhiteListPermission = PrefUtil.getKeyBoolean("done_setted_background_protect_permission", false);

        return isBlackListPermission
                || isWhiteListPermission;
    }


    /**
     * No isCanAuto branch: both modes return the done flag ORed with the half-auto tag.
     */
    public static boolean checkNotificationSettingPermission(Context context) {
        TLog.i(TAG, "checkNotificationSettingPermission pkgName is : " + context.getPackageName());
        Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        boolean setted = PrefUtil.getKeyBoolean("setted_dial_noti_permission", false);
        boolean result = PrefUtil.getKeyBoolean("done_setted_dial_noti_permission", false);
        // The non-short-circuit | evaluates both sides; for example half tag false and done flag
        // true gives true.
        boolean resultHalf = (boolean) CallerShowSPUtils.getParam(context.getApplicationContext(), "done_setted_half_autodial_noti_permission", false) | result;
        setCheckResult("dial_noti_permission", setted, result);
        TLog.i(TAG, "flat is empty,so return pref value : " + resultHalf);
        return resultHalf;
    }


    /**
     * Half-auto tag in half-auto mode, otherwise the OR of the setted and done flags, which are
     * also logged.
     */
    public static boolean checkCallPhonePermission() {
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("call_phone_permission");
        }
        boolean isBlackListPermission = PrefUtil.getKeyBoolean("setted_call_phone_permission", false);
        boolean isWhiteListPermission = PrefUtil.getKeyBoolean("done_setted_call_phone_permission", false);
        setCheckResult("call_phone_permission", isBlackListPermission, isWhiteListPermission);

        return isBlackListPermission
                || isWhiteListPermission;
    }

    /**
     * 检查是否有悬浮窗权限
     */
    public static boolean checkFloatingWindowPermission(Context context) {
        // Half-auto mode answers from the tag alone; the device checks below are never reached
        // then.
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("toast_permission");
        }
        // The device group matched here is always reported as granted, and no flags are read or
        // logged for it.
        if (OSUtil.isMeizuAndroid4()) {
            return true;
        }
        // 以下机型无法直接检测，使用记录的设置结果
        if (OSUtil.isVivoX20Android7()|| OSUtil.isXiaoMixAndroid8()
                || OSUtil.isVivoY85AAndroid8() || OSUtil.isOppoX7Aandroid6()||OSUtil.isVivoX9iAndroid7()||OSUtil.isRedMiNote4XAndroid7()
                ||   OSUtil.isJianGuoPro2s() || PackageUtil.isPackageInstalled(PackageUtil.OPPO_PERMISSION_SETTING_PACKAGE_NAMES)||OSUtil.isXiaoMi5sPlusAndroid8()
                || (OSUtil.isVivo() && OSUtil.sdk23())
               || OSUtil.isRedmiNote2SDK21() ||OSUtil.isMi4cSDKAndroid7()) {
            // For the devices listed above, or when the named settings package is installed, the
            // answer comes from stored flags, and that fact is recorded so isCanUserHalfAutoCheck
            // will not offer half-auto checking for this permission.
            CallerShowSPUtils.setParam(context, CallerShowUtils.KEY_CHECK_FLOATING_WINDOW_PERMISSION_IS_USE_SP_TAG, true);
            boolean isBlackListPermission = PrefUtil.getKeyBoolean("setted_toast_permission", false);
            boolean isWhiteListPermission = PrefUtil.getKeyBoolean("done_setted_toast_permission", false);
            boolean halfmOnlyCheckResult = getHalfAutoPermissionDoneTag("toast_permission");
            setCheckResult("toast_permission", isBlackListPermission, isWhiteListPermission);
            // Any of the four flags is enough; the last one is the default tag set by
            // setFloatingWindowPermissionDefaultTag.
            return isBlackListPermission || isWhiteListPermission || halfmOnlyCheckResult || getFloatingWindowPermissionDefaultTag();
        } else {
            // Remaining devices get a live check: one vendor helper for the devices matched here,
            // and FloatWindowPermissionCheck for all others.
            if (OSUtil.isVivo()) {
                return VivoPermissionUtils.isFloatPermissionOpen(context);
            } else {
                try {
                    return new FloatWindowPermissionCheck().checkPermission(context);
                } catch (Exception e) {
                    // If the generic live check throws, it falls back to the stored flags the same
                    // way as the listed devices, except that the half-auto tag is not consulted.
                    CallerShowSPUtils.setParam(context, CallerShowUtils.KEY_CHECK_FLOATING_WINDOW_PERMISSION_IS_USE_SP_TAG, true);
                    boolean isBlackListPermission = PrefUtil.getKeyBoolean("setted_toast_permission", false);
                    boolean isWhiteListPermission = PrefUtil.getKeyBoolean("done_setted_toast_permission", false);
                    setCheckResult("toast_permission", isBlackListPermission, isWhiteListPermission);
                    return isBlackListPermission || isWhiteListPermission || getFloatingWindowPermissionDefaultTag();
                }
            }
        }

    }

    public static boolean checkBackgroundFrozenPermission() {
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("background_frozen_permission");
        }
        // Half-auto tag in half-auto mode; otherwise the OR of the two stored flags, which are
        // also logged.
        boolean isBlackListPermission = PrefUtil.getKeyBoolean("setted_background_frozen_permission", false);
        boolean isWhiteListPermission = PrefUtil.getKeyBoolean("done_setted_background_frozen_permission", false);
        setCheckResult("background_frozen_permission", isBlackListPermission, isWhiteListPermission);

        return isBlackListPermission
                || isWhiteListPermission;
    }

    /**
     * Writes "setted_toast_permission" through CallerShowSPUtils; once it is true, every
     * stored-flag path in checkFloatingWindowPermission reports granted.
     */
    public static void setFloatingWindowPermissionDefaultTag() {
        CallerShowSPUtils.setParam(AppGlobal.getAppContext(), "setted_toast_permission", true);
    }

    /**
     * Default false, so the tag has no effect until setFloatingWindowPermissionDefaultTag has run.
     */
    private static boolean getFloatingWindowPermissionDefaultTag() {
        return (boolean) CallerShowSPUtils.getParam(AppGlobal.getAppContext(), "setted_toast_permission", false);
    }

    /**
     * 检查是否所有权限都已设置;<br>
     * 不需要处理权限时直接记为全部设置<br>
     *
     * @return true：全部设置, false: 没有全部设置
     */
    public static boolean allPermissionAllow(Context context) {
        // When permission handling applies, the stored "isAllPermissionDone" flag is returned with
        // a default of false.
        if (PermissionUtil.isNeedDoPermission(context)) {
            return (boolean) CallerShowSPUtils.getParam(context, "isAllPermissionDone", false);
        }
            // Otherwise the flag is stored as true, so a later call that does need permissions
            // will also return true from storage.
            CallerShowSPUtils.setParam(context, "isAllPermissionDone", true);
            return true;
    }

    /**
     * 是否可以自动设置权限
     */
    public static boolean queryAutoPermission() {
        return CallerShowUtils.isCanAuto;
    }


    /**
     * The branches are tried in order and the first match wins, so a device matching an early
     * branch never reaches a later one. A true channel flag from ConfigHandler disables auto mode
     * before any device test runs.
     */
    private static Boolean isCanAuto() {
        if (ConfigHandler.getInstance().getXiaomiChannel()) {
            return false;
        } else if ((OSUtil.isXiaoMi5sPlusAndroid7()) || (OSUtil.isRedMi3sPlusAndroid6())
                || (OSUtil.isRedMiNote4Android6()) ||
                (OSUtil.isRedMiNote5AAndroid7()) ||
                (OSUtil.isXiaoMi5Android6()) ||  OSUtil.isRedmiNote2SDK21()||OSUtil.isMi4cSDKAndroid7()  ) {
            return  false;
        } else if (!(!OSUtil.isOppoA33m())) {
            return false;
        } else if (OSUtil.isMiuiV8() && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
                || OSUtil.isXiaomiMiui8NoteProAndroid5()) {
            return true;
        } else if (OSUtil.isHuaweiChe1_CL20()||OSUtil.isHuaweiTAGAL00()||OSUtil.isHuaweiD2_2010() || OSUtil.isHuaweiP7_L00_SDK22()) {
            return false;
        } else if (OSUtil.isMeizuM463CAndroid4()) {
            return true;
        } else if (OSUtil.isMeizuAndroid4()) {
            return false;
        } else if (OSUtil.isJianGuoPro2s()) {
            return true;
        } else if (OSUtil.isSamsung()) {
            if (OSUtil.isSamsung6() || OSUtil.isSamsung7()) {
                // In this branch false is returned only when Build.MODEL equals the second literal
                // and Build.TIME, the build time in milliseconds, is at or after the constant;
                // every other device here gets true.
                if (!"SM-N9500".equals(Build.MODEL) && "SM-C9000".equals(Build.MODEL) && Build.TIME >= 1504257263000l) {
                    return false;
                } else {
                    return true;
                }
            }
            return true;
        } else if (OSUtil.isRedMiNote1SAndroid4()) {
            return false;
        } else if (OSUtil.isXiaomiAndroid4()) {
            return false;
        } else if (ConfigHandler.getInstance().getIsVivoAuto()) {

            // When the config enables auto mode for this vendor, one device check decides through
            // the manual test, and another decides from the release string; if neither matches,
            // control falls through to the checks after this chain.
            if (OSUtil.isVivoAuto()) {
                {
                    if (OSUtil.isVivoSDKManual()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } else if (OSUtil.isVivoSDK23()) {
                // 根据系统版本号中主版本号之后的各位是否大于0判断
                String[] versionParts = Build.VERSION.RELEASE.split("\\.");
                int length = versionParts.length;
                int minorVersion;
                if (length >= 2) {
                    try {
                        minorVersion = Integer.valueOf(versionParts[1]);
                    } catch (Exception e) {
                        TLog.printStackTrace(e);
                        minorVersion = 0;
                    }
                } else {
                    minorVersion = 0;
                }
                int patchVersion;
                if (length >= 3) {
                    try {
                        patchVersion = Integer.valueOf(versionParts[2]);
                    } catch (Exception e) {
                        TLog.printStackTrace(e);
                        patchVersion = 0;
                    }
                } else {
                    patchVersion = 0;
                }
                int buildVersion;
                if (length >= 4) {
                    try {
                        buildVersion = Integer.valueOf(versionParts[3]);
                    } catch (Exception e) {
                        buildVersion = 0;
                    }
                } else {
                    buildVersion = 0;
                }
                return minorVersion > 0 || patchVersion > 0 || buildVersion > 0;
            }
        } else if (OSUtil.isVivo()) {
            // With the vendor config off, devices of this vendor are never auto.
            return false;
        }
        // Devices that reach this point and fail this check get the answer from
        // PackageUtil.queryAutoPermission().
        if (OSUtil.isOppoA33SDK22()) {
            return false;
        } else  if (OSUtil.isOppoA33SDK22()) {
            return false;
        } else {
            return PackageUtil.queryAutoPermission();
        }

    }

    /**
     * Removes each entry whose auto-mode check reports it granted, leaving unknown names in place;
     * for example ["toast_permission","foo"] with the floating window granted becomes ["foo"]. A
     * null or empty list is ignored.
     */
    public static void checkAllPermissonToShow(List<String> permissions) {
        if (permissions == null || permissions.size() <= 0) {
            return;
        }
        // The iterator's remove is used so the list can be changed while it is walked; the list
        // must support removal and must not contain null entries, since equals is called on each
        // one.
        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            if (permission.equals("toast_permission")) {//悬浮窗
                if (CallerShowUtils.checkFloatingWindowPermission(AppGlobal.getAppContext())) {
                    iterator.remove();
                }
            }
            if (permission.equals("dial_noti_permission")) {//通知监听权限
                boolean onlyRootPermission = CallerShowUtils.checkNotificationSettingPermission(AppGlobal.getAppContext());
                if (onlyRootPermission) {
                    iterator.remove();
                }
            }
            // Checks run as the entry order demands; autoboot is listed ahead of the ringtone
            // check by the existing comment's intent, but the list order given by the caller is
            // what actually sets the sequence.
            if (permission.equals("autoboot_permission")) {//自启动权限,放在铃声前面
                if (CallerShowUtils.checkAutoBootPermission()) {
                    iterator.remove();
                }
            }

            // Runs the same live-plus-flags check as in half-auto mode, so the ringtone entry is
            // handled the same way in both pruning methods.
            if (permission.equals("call_ringtone_permission")) {//系统修改权限
                if (CallerShowUtils.checkSysModifyPermission(AppGlobal.getAppContext())) {
                    iterator.remove();
                }
            }
            if (permission.equals("show_in_lockscreen_permission")) {//LOCK SCREEN
                if (CallerShowUtils.checkShowInLockScreenPermission()) {
                    iterator.remove();
                }
            }
            if (permission.equals("background_protect_permission_lock")) {//后台保护锁定
                if (CallerShowUtils.checkBackgroundProtectPermission()) {
                    iterator.remove();
                }
            }
            if (permission.equals("don_not_optimize_power")) {//MIUI DISALLOW
                if (CallerShowUtils.checkMiuiDisallowPowerOptimizationPermission()) {
                    iterator.remove();
                }
            }
            if (permission.equals("install_short_cut")) {//桌面快捷方式
                if (CallerShowUtils.checkInstallShortCutPermission()) {
                    iterator.remove();
                }
            }
            if (permission.equals("allow_noti_permission")) {//允许通知
                if (CallerShowUtils.checkAllowNotiPermission()) {
                    iterator.remove();
                }
            }
            if (permission.equals("background_protect_permission")) {//后台保护
                if (CallerShowUtils.checkTurstApplicationPermission()) {
                    iterator.remove();
                }
            }
            if (permission.equals("background_frozen_permission")) {//后台冻结
                if (CallerShowUtils.checkBackgroundFrozenPermission()) {
                    iterator.remove();
                }
            }
            if (permission.equals("system_dialing_permission")) {
                if (CallerShowUtils.checkSystemDialingPermssion()) {
                    iterator.remove();
                }
            }
            if (permission.equals("call_phone_permission")) {
                if (CallerShowUtils.checkCallPhonePermission()) {
                    iterator.remove();
                }
            }
            // "power_optimization" and "don_not_optimize_power" are both resolved by the same
            // check method.
            if (permission.equals("power_optimization")) {
                if (CallerShowUtils.checkMiuiDisallowPowerOptimizationPermission()) {
                    iterator.remove();
                }
            }

        }
    }

    /**
     * The key joins the fixed prefix and the name with no separator, for example
     * "done_setted_half_autotoast_permission"; it defaults to false when the key was never stored.
     */
    public static boolean getHalfAutoPermissionDoneTag(String permissionName) {
        return (boolean) CallerShowSPUtils.getParam(AppGlobal.getAppContext(), "done_setted_half_auto" + permissionName, false);
    }

    /**
     * Only ever writes true; nothing in this class clears the tag again.
     */
    public static void setHalfAutoPermissionDoneTag(String permissionName) {
        CallerShowSPUtils.setParam(AppGlobal.getAppContext(), "done_setted_half_auto" + permissionName, true);
    }


    /**
     * Half-auto pruning: each known name is removed when its half-auto tag is set, so no live
     * check or auto-mode flag is used except for the ringtone entry.
     */
    public static void checkAllPermissonHalfAutoToShow(List<String> permissions) {
        if (permissions == null || permissions.size() <= 0) {
            return;
        }
        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            if (permission.equals("toast_permission")) {//悬浮窗
                if (CallerShowUtils.getHalfAutoPermissionDoneTag("toast_permission")) {
                    iterator.remove();
                }
            }
            if (permission.equals("dial_noti_permission")) {//通知监听权限
                boolean onlyRootPermission = CallerShowUtils.getHalfAutoPermissionDoneTag("dial_noti_permission");
                if (onlyRootPermission) {
                    iterator.remove();
                }
            }
            if (permission.equals("autoboot_permission")) {//自启动权限,放在铃声前面
                if (CallerShowUtils.getHalfAutoPermissionDoneTag("autoboot_permission")) {
                    iterator.remove();
                }
            }

            // The ringtone entry is the exception: it runs the full checkSysModifyPermission,
            // which also consults Settings.System.canWrite from Android 6.
            if (permission.equals("call_ringtone_permission")) {//系统修改权限
                if (CallerShowUtils.checkSysModifyPermission(AppGlobal.getAppContext())) {
                    iterator.remove();
                }
            }
            if (permission.equals("show_in_lockscreen_permission")) {//LOCK SCREEN
                if (CallerShowUtils.getHalfAutoPermissionDoneTag("show_in_lockscreen_permission")) {
                    iterator.remove();
                }
            }
            if (permission.equals("allow_noti_permission")) {//允许通知
                if (CallerShowUtils.getHalfAutoPermissionDoneTag("allow_noti_permission")) {
                    iterator.remove();
                }
            }
            if (permission.equals("back_show_permission")) {//返回显示
                if (CallerShowUtils.getHalfAutoPermissionDoneTag("back_show_permission")) {
                    iterator.remove();
                }
            }

            if (permission.equals("install_short_cut")) {//桌面快捷方式
                if (CallerShowUtils.getHalfAutoPermissionDoneTag("install_short_cut")) {
                    iterator.remove();
                }
            }
            if (permission.equals("background_protect_permission")) {//后台保护
                if (CallerShowUtils.getHalfAutoPermissionDoneTag("background_protect_permission")) {
                    iterator.remove();
                }
            }
            if (permission.equals("system_dialing_permission")) {
                if (CallerShowUtils.getHalfAutoPermissionDoneTag("system_dialing_permission")) {
                    iterator.remove();
                }
            }


            if (permission.equals("background_protect_permission_lock")) {//后台保护锁定
                if (CallerShowUtils.getHalfAutoPermissionDoneTag("background_protect_permission_lock")) {
                    iterator.remove();
                }
            }
            if (permission.equals("call_phone_permission")) {
                if (CallerShowUtils.getHalfAutoPermissionDoneTag("call_phone_permission")) {
                    iterator.remove();
                }
            }
            if (permission.equals("power_optimization")) {
                if (CallerShowUtils.getHalfAutoPermissionDoneTag("power_optimization")) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * 检测到权限未设置成功，是否需要提示使用半自动检测
     */
    public static boolean isCanUserHalfAutoCheck(String permissionName) {
        // For the floating window, half-auto checking is offered only when the check fails and its
        // result did not come from stored flags. Once the stored-flag marker is true, this branch
        // returns false.
        if ("toast_permission".equals(permissionName)) {
            if (CallerShowUtils.checkFloatingWindowPermission(AppGlobal.getAppContext())) {
                return false;
            } else {
                return !(boolean) CallerShowSPUtils.getParam(AppGlobal.getAppContext(), CallerShowUtils.KEY_CHECK_FLOATING_WINDOW_PERMISSION_IS_USE_SP_TAG, false);
            }
        } else if ("dial_noti_permission".equals(permissionName)) {
            // For these four names the answer is simply the negated check result, so a failed
            // check offers half-auto checking.
            return !CallerShowUtils.checkNotificationSettingPermission(AppGlobal.getAppContext());
        } else if ("call_ringtone_permission".equals(permissionName)) {
            return !CallerShowUtils.checkSysModifyPermission(AppGlobal.getAppContext());
        } else if ("install_short_cut".equals(permissionName)) {
            return !CallerShowUtils.checkInstallShortCutPermission();
        } else if ("background_protect_permission".equals(permissionName)) {
            return !CallerShowUtils.checkTurstApplicationPermission();
        } else if ("system_dialing_permission".equals(permissionName) && CallerShowUtils.checkSystemDialingPermssion()) {
            return false;
        }
        return false;
    }

    /**
     * Start time in milliseconds, written by recordStartAutoWaitProgressTime; it stays 0 until
     * that method has run.
     */
    private static long startAutoWaitProgress;

    public static void recordStartAutoWaitProgressTime() {
        startAutoWaitProgress = CallerShowUtils.getTimeStamp();
    }

    public static void recordAutoWaitProgressStayTime() {
        // Logs the elapsed time in whole seconds, truncated by integer division; for example 2500
        // ms is logged as "2s". Without a recorded start, the elapsed time is counted from 0.
        TLog.i("// StatRecorder.record", "record key:key_auto_wait_progress_stay_time time = " + (CallerShowUtils.getTimeStamp() - startAutoWaitProgress) / 1000 + "s");
    }

    /**
     * 获得代表当前时间的毫秒数。
     * @return 毫秒数
     */
    private static long getTimeStamp() {
        return System.currentTimeMillis();
    }


    /**
     * Replaces any tracked dialog: dismissAllowingStateLoss avoids a state-loss error after the
     * host has saved state, and its exceptions are ignored so a new dialog is still shown. The
     * title text and logo flag are passed as arguments under the "halfAutoDailog" tag.
     */
    public static void createHalfAutoTwoBtnDialog(FragmentManager fragmentManager, String txtStringId, String flag, HalfAutoPermissionCheckDialog.DialogEventListener dialogEventListener) {
        if (mDialog != null) {
            try {
                mDialog.dismissAllowingStateLoss();
            } catch (Exception e) {

            }
            mDialog = null;
        }
        mDialog = new HalfAutoPermissionCheckDialog();
        Bundle bundle = new Bundle();
        bundle.putString("key_title_text", txtStringId);
        bundle.putString("key_logo_icon", flag);
        mDialog.setArguments(bundle);
        mDialog.setCancelable(true);
        mDialog.setDialogEventListener(dialogEventListener);
        mDialog.show(fragmentManager, "halfAutoDailog");
    }

    /**
     * The layout choice is stored with putSerializable as a boxed Boolean; the dialog replacement
     * rules are the same as in createHalfAutoTwoBtnDialog.
     */
    public static void createHalfAutoCheckFinishTwoBtnDialog(FragmentManager fragmentManager,boolean isUseFinishCheckLayout, HalfAutoPermissionCheckDialog.DialogEventListener dialogEventListener) {
        if (mDialog != null) {
            try {
                mDialog.dismissAllowingStateLoss();
            } catch (Exception e) {

            }
            mDialog = null;
        }
        mDialog = new HalfAutoPermissionCheckDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_is_use_finish_check_layout", isUseFinishCheckLayout);
        mDialog.setArguments(bundle);
        mDialog.setCancelable(true);
        mDialog.setDialogEventListener(dialogEventListener);
        mDialog.show(fragmentManager, "halfAutoDailog");
    }
    /**
     * Same replacement flow, adding left and right button texts, a title and a description as
     * serializable arguments.
     */
    public static void createHomeFinishTwoBtnDialog(FragmentManager fragmentManager,boolean isUseFinishCheckLayout,String leftTxt,String rightTxt,String titleText,String desText, HalfAutoPermissionCheckDialog.DialogEventListener dialogEventListener) {
        if (mDialog != null) {
            try {
                mDialog.dismissAllowingStateLoss();
            } catch (Exception e) {

            }
            mDialog = null;
        }
        mDialog = new HalfAutoPermissionCheckDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_is_use_finish_check_layout", isUseFinishCheckLayout);
        bundle.putSerializable("button_text_left",leftTxt);
        bundle.putSerializable("button_text_right",rightTxt);
        bundle.putSerializable("key_title_text",titleText);
        bundle.putSerializable("key_desc_text",desText);
        mDialog.setArguments(bundle);
        mDialog.setCancelable(true);
        mDialog.setDialogEventListener(dialogEventListener);
        mDialog.show(fragmentManager, "halfAutoDailog");
    }



    /**
     * Default false when the key was never stored.
     */
    public static boolean isOpenAccessibitySetting() {
        return  (boolean)CallerShowSPUtils.getParam(AppGlobal.getAppContext(), KEY_OPEN_ACCESSIBILITY_SETTING_SP_TAG, false);

    }
    public static void tagOpenAccessibitySetting(boolean isOpen) {
        CallerShowSPUtils.setParam(AppGlobal.getAppContext(), KEY_OPEN_ACCESSIBILITY_SETTING_SP_TAG, isOpen);

    }
    /**
     * 检查是否设置了创桌面快捷键权限
     */
    public static boolean checkInstallShortCutPermission() {

        // Half-auto tag in half-auto mode; otherwise the OR of the two stored flags, which are
        // also logged.
        if (!isCanAuto) {
            return getHalfAutoPermissionDoneTag("install_short_cut");
        }
        boolean isBlackListPermission = PrefUtil.getKeyBoolean("setted_install_short_cut", false);
        boolean isWhiteListPermission = PrefUtil.getKeyBoolean("done_setted_install_short_cut", false);
        setCheckResult("install_short_cut", isBlackListPermission, isWhiteListPermission);

        return isBlackListPermission || isWhiteListPermission;
    }
    public boolean startIntentActivities(Context context, Intent intent, String permissionName, boolean isAutoGuide) {
        // Only activities matching with MATCH_DEFAULT_ONLY are counted, which are the ones
        // startActivity can resolve for an implicit intent.
        List<ResolveInfo> appForegroundProtectTargetIsExist = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (appForegroundProtectTargetIsExist != null && appForegroundProtectTargetIsExist.size() > 0) {
            context.startActivity(intent);
            return true;
        } else {
            // When no screen exists, the permission is marked done, so the matching check treats
            // it as set; for example "autoboot_permission" writes
            // "done_setted_autoboot_permission", which makes checkAutoBootPermission return true
            // in auto mode.
            PrefUtil.setKey("done_setted_" + permissionName, true);
            Map<String, Object> map = new HashMap<>();
            map.put("key_specific_permission_result", "2");
            map.put("key_specific_permission_result", permissionName);
            map.put("key_permission_automatic", isAutoGuide);
            // Device details are added to the map according to the manufacturer, which is compared
            // without regard to case.
            if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                VIVO_VERSION version2 = VivoPermissionGuideStrategyBase.getIVersion();
                String model = Build.MODEL;
                map.put("version", version2);
                map.put("model", model);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                try {
                    String model = Build.MODEL;
                    map.put("model", model);
                    // A missing package throws NameNotFoundException, and the catch then stores
                    // the OS release as the version instead.
                    String version = context.getPackageManager().getPackageInfo("com.coloros.safecenter", 0).versionName;
                    map.put("version", version);
                } catch (Exception e) {
                    map.put("version", Build.VERSION.RELEASE);
                    e.printStackTrace();
                }

            } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                String model = Build.MODEL;
                String version = Build.VERSION.RELEASE;
                map.put("model", model);
                map.put("version", version);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                String model = Build.MODEL;
                String version = Build.VERSION.RELEASE;
                map.put("model", model);
                map.put("version", version);
            }
            return false;
        }
    }
    /**
     * Only logs the result, in the form name:setted_done; for example
     * "autoboot_permission:false_true".
     */
    private static void setCheckResult(String permissionName, boolean paramse, boolean succedSetted) {
        Map<String, Object> map=new HashMap<>();
        map.put("key_specific_permission_result",permissionName);
        map.put("checkresult",paramse+"_"+succedSetted);
        TLog.e("checkresult",permissionName+":"+ paramse+"_"+succedSetted);
    }
}
