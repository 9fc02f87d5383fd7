package com.jallavio.tvprojector.utils;

import android.content.Context;

import com.jallavio.tvprojector.dlan.DlanManager;
import com.jallavio.tvprojector.ui.SearchDeviceActivity;

import dialog.DialogUtil;

/** Helpers of the older cast screens. */
public class Utils {
    /** Whether DlanManager has a device; if not, offers the device search. */
    public static boolean checkConnectDevice(Context context) {
        if (DlanManager.getInst().isConnected()) return true;
        DialogUtil.showConfirmDialog(context, "提示", "您还没连接任何设备，点击确定跳转到设备搜索界面", "确定",
                () -> SearchDeviceActivity.start(context));
        return false;
    }
}
