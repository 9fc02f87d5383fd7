/*
 * Lists the permissions the checklist can request. Each constant carries a title and a line saying
 * what the permission is used for, read through getTitle and getDesc. values() returns them in
 * declaration order.
 */
package com.privevia.assemble.permission;

/** The permissions the checklist can ask for, with their titles and what they are for. */
public enum PermissionType {
    TOAST("悬浮提示权限", "用于在其他应用上方显示提示"),
    AUTO_START("自启动权限", "用于来电时及时启动"),
    LOCK_SCREEN_SHOW("锁屏显示权限", "用于在锁屏界面显示"),
    SYSTEM_SETTINGS("修改系统设置权限", "用于设置来电铃声"),
    NOTIFICATION_LISTEN("通知使用权", "用于读取来电通知"),
    BACKGROUND_SHOW("后台弹出界面权限", "用于在后台时显示界面"),
    CALL_LOG("通话记录权限", "用于读取通话记录"),
    STORAGE("存储权限", "用于保存文件"),
    CONTACT("通讯录权限", "用于读取联系人"),
    ANSWER_PHONE("接听电话权限", "用于接听来电"),
    LOCATION("位置权限", "用于获取所在位置"),
    PHONE_STATE("电话状态权限", "用于识别来电");

    private final String title;
    private final String desc;

    PermissionType(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
