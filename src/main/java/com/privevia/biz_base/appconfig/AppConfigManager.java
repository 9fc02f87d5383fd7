package com.privevia.biz_base.appconfig;

import config.RemoteConfig;

/** App switches, kept with the other remote config values: "1" turns one on. */
public class AppConfigManager {
    /** Whether ads come from GDT rather than TT. */
    public static boolean isGdtAdPlaform() {
        return "1".equals(RemoteConfig.getConfig("gdt_ad_platform"));
    }

    /** Whether news shows over the lock screen. */
    public static boolean isScreenLockNewsOpen() {
        return "1".equals(RemoteConfig.getConfig("screen_lock_news"));
    }
}
