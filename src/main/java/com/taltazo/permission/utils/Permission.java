/*
 * Enumerates the permission and setting kinds the module deals with, each carrying a Chinese
 * display label fixed at construction and read back through getName.
 */
package com.taltazo.permission.utils;

public enum Permission {
    /**
     * 悬浮窗
     */
    TOAST("悬浮窗"),
    /**
     * 快捷键
     */
    SHORTCUT("快捷键"),
    /**
     * 自启动
     */
    AUTO_BOOT("自启动"),
    /**
     * 来电铃声
     */
    CALL_RINGTONE("来电铃声修改"),

    /**
     * 来电通知
     */
    DIAL_NOTI("来电通知"),
    /**
     * 后台弹框/ 锁屏显示
     */
    BACKGROUND_PROTECT("后台保护"),

    /**
     * 锁屏显示
     */
    LOCK_SCREEN_SHOW("锁屏显示"),

    /**
     * 后台弹框显示
     */
    BACKGROUND_SHOW("后台弹出显示"),
    /**
     * 信任该应用
     */
    TRUST_APP("信任该应用"),
    /**
     * 禁用电源优化
     */
    DONT_OPTIMIZE_POWER("禁用电源优化"),
    /**
     * 通知显示来电
     */
    ALLOW_NOTI("允许通知"),
    /**
     * 系统来电界面
     */
    SYSTEM_DIALING("替换来电界面"),
    /**
     * 后台冻结
     */
    BACKGROUND_FROZEN("后台保护"),

    /**
     * 拨打电话
     */
    CALL_PHONE("拨打电话");

    /**
     * Display label, which is not unique: BACKGROUND_PROTECT and BACKGROUND_FROZEN carry the same
     * text, so mapping a label back to a constant is ambiguous.
     */
    private String name;

    Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
