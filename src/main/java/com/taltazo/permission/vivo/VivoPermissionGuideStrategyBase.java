/*
 * Maps the device to a vivo generation. A non-vivo device is ruled out first, then the API level
 * is checked against thresholds from oldest to newest.
 */
package com.taltazo.permission.vivo;

import android.os.Build;

import com.taltazo.permission.utils.OSUtil;

public class VivoPermissionGuideStrategyBase {
    /** This phone's vivo generation, by its Android version. */
    public static VIVO_VERSION getIVersion() {
        // The order matters because each check only rules out lower levels: SDK 25 passes the M
        // and N checks and stops at the O check as VIVO_ANDROID7.
        if (!OSUtil.isVivo()) return VIVO_VERSION.NOT_VIVO;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return VIVO_VERSION.VIVO_BEFORE_ANDROID6;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return VIVO_VERSION.VIVO_ANDROID6;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return VIVO_VERSION.VIVO_ANDROID7;
        return VIVO_VERSION.VIVO_ANDROID8_AND_LATER;
    }
}
