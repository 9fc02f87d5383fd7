package com.jallavio.tvprojector.utils;

import config.RemoteConfig;

/** Switches of the older home and profile screens, kept with the other config values. */
public class AppConfigUtil {
    public static boolean isRecommendViewOpen() {
        return "1".equals(RemoteConfig.getConfig("recommend_view"));
    }

    public static boolean isBookMarkOpen() {
        return "1".equals(RemoteConfig.getConfig("bookmark"));
    }

    public static boolean isHaopingOpen() {
        return "1".equals(RemoteConfig.getConfig("haoping"));
    }
}
