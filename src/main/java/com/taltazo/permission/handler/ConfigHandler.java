/*
 * Reads the permission screens' texts and switches from RemoteConfig by fixed keys. Each text
 * getter turns a missing value into "", and three getters replace "" with a built-in default. The
 * three switches are true only when the value is exactly "1".
 */
package com.taltazo.permission.handler;

import app.util.AppInfoUtil;
import base.AppContext;
import config.RemoteConfig;

/**
 * Texts and switches of the permission screens, kept with the app's config values. An unset text
 * is "", and the screens then use their own strings.
 */
public class ConfigHandler {
    private static final ConfigHandler INSTANCE = new ConfigHandler();

    public static ConfigHandler getInstance() {
        return INSTANCE;
    }

    private static String text(String key) {
        String value = RemoteConfig.getConfig(key);
        // Maps a missing value to "", so callers test isEmpty() and never see null.
        return value == null ? "" : value;
    }

    public String getAutobootDialogTitle() { return text("permission_autoboot_dialog_title"); }
    public String getToastDisplayName() { return text("permission_toast_display_name"); }
    public String getToastDialogName() { return text("permission_toast_dialog_name"); }
    public String getInstallShortCutDisplayName() { return text("permission_shortcut_display_name"); }
    public String getNotiDialogTitle() { return text("permission_noti_dialog_title"); }
    public String getRingtonDialogTitle() { return text("permission_ringtone_dialog_title"); }
    public String getLockDisplayName() { return text("permission_lock_display_name"); }
    public String getQuitDialogContent() { return text("permission_quit_dialog_content"); }
    public String getQuitDialogTitle() { return text("permission_quit_dialog_title"); }
    public String getPermissionSuccessHint() { return text("permission_success_hint"); }

    public String getAppName() {
        return AppInfoUtil.getAppName(AppContext.getContext());
    }

    public String getPermissionTipText() {
        String value = text("permission_tip_text");
        // An empty configured value also falls back, so this key cannot set the text to blank.
        return value.isEmpty() ? "自动设置可能不完整，可点击各项手动开启" : value;
    }

    public String getPermissionGuildHint() {
        String value = text("permission_guide_hint");
        // The default embeds the app name: for an app named Foo it reads 开启以下权限，保证Foo正常使用.
        return value.isEmpty() ? "开启以下权限，保证" + getAppName() + "正常使用" : value;
    }

    /** The permission-setting agreement: the app's user agreement unless configured otherwise. */
    public String getPermissionSetProtocolUrl() {
        String value = text("permission_protocol_url");
        // An unset or empty value gives the built-in agreement page address.
        return value.isEmpty() ? "http://cms.example/content/page?id=263" : value;
    }

    /**
     * "1".equals keeps an unset (null) value false; values such as "true" are also false.
     */
    public boolean getIsShowConfirmPage() { return "1".equals(RemoteConfig.getConfig("permission_show_confirm_page")); }
    public boolean getXiaomiChannel() { return "1".equals(RemoteConfig.getConfig("permission_xiaomi_channel")); }
    public boolean getIsVivoAuto() { return "1".equals(RemoteConfig.getConfig("permission_vivo_auto")); }
}
