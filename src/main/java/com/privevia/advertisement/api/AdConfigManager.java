/*
 * Reads and writes ad settings in one preference store: two background time limits, an on/off
 * control string and the app ids of two ad backends. Each setter writes one key, and the matching
 * reader returns the stored value or a default of 0 or an empty string when nothing was written.
 */
package com.privevia.advertisement.api;

import com.privevia.assemble.utils.PrefUtil;

public class AdConfigManager {

    /**
     * Single preference file shared by every key below; clearAdControl removes only the control
     * key from it.
     */
    private static final String SP_NAME_AD_CONFIG = "sp_ad_config";
    private static final String SP_KEY_AD_TIME_CONTROL_BACKGROUND_INSERTAD = "ad_time_control_background_insertad";
    private static final String SP_KEY_AD_TIME_CONTROL_BACKGROUND_REWARDVIDEOAD = "ad_time_control_background_rewardvideoad";
    private static final String SP_KEY_AD_CONTROL = "ad_control";
    private static final String SP_KEY_APPID_TT = "appid_tt";
    private static final String SP_KEY_APPID_GDT = "appid_gdt";

    public static void setTimeControlOfBackgroundInsertad(long timeMille) {
        PrefUtil.write(SP_NAME_AD_CONFIG, SP_KEY_AD_TIME_CONTROL_BACKGROUND_INSERTAD, timeMille);
    }

    /**
     * Returns 0 when no time was stored.
     */
    public static long readTimeControlOfBackgroundInsertad() {
        return (long) PrefUtil.read(SP_NAME_AD_CONFIG, SP_KEY_AD_TIME_CONTROL_BACKGROUND_INSERTAD, 0L);
    }


    public static void setTimeControlOfBackgroundRewardvideoad(long timeMille) {
        PrefUtil.write(SP_NAME_AD_CONFIG, SP_KEY_AD_TIME_CONTROL_BACKGROUND_REWARDVIDEOAD, timeMille);
    }

    public static long readTimeControlOfBackgroundRewardvideoad() {
        return (long) PrefUtil.read(SP_NAME_AD_CONFIG, SP_KEY_AD_TIME_CONTROL_BACKGROUND_REWARDVIDEOAD, 0L);
    }


    public static void setAdControl(String content) {
        PrefUtil.write(SP_NAME_AD_CONFIG, SP_KEY_AD_CONTROL, content);
    }

    public static void clearAdControl() {
        PrefUtil.clear(SP_NAME_AD_CONFIG, SP_KEY_AD_CONTROL);
    }

    /**
     * Ads count as open unless the stored control is exactly "0". No value (the empty default),
     * "1" or any other text all give true.
     */
    public static boolean isAdOpen() {
        String ctrl = PrefUtil.read(SP_NAME_AD_CONFIG, SP_KEY_AD_CONTROL, "");
        return !"0".equals(ctrl);
    }


    public static void setAppIdOfTT(String appId) {
        PrefUtil.write(SP_NAME_AD_CONFIG, SP_KEY_APPID_TT, appId);
    }

    /**
     * Empty string when no id was stored; LionAdManager falls back to this when its in-memory id
     * is empty.
     */
    public static String getAppIdOfTT() {
        return PrefUtil.read(SP_NAME_AD_CONFIG, SP_KEY_APPID_TT, "");
    }


    public static void setAppIdOfGdt(String appId) {
        PrefUtil.write(SP_NAME_AD_CONFIG, SP_KEY_APPID_GDT, appId);
    }

    public static String getAppIdOfGdt() {
        return PrefUtil.read(SP_NAME_AD_CONFIG, SP_KEY_APPID_GDT, "");
    }
}
