/*
 * Identifies the device by comparing fixed strings against Build.MANUFACTURER, Build.MODEL,
 * Build.VERSION.SDK_INT and the MIUI version property. The helpers combine into per-device tests:
 * some check only the model string, others add the maker, and the SDK tests use either exact
 * levels or ranges. The tests do not exclude each other, so several can be true on one phone.
 */
package com.taltazo.permission.utils;

import android.os.Build;

import com.taltazo.permission.utils.floatwindow.RomUtils;

/** Which phone this is: maker, model, Android level and MIUI version, for the per-ROM steps. */
public class OSUtil {
    /**
     * Case-insensitive, so any casing of the maker string matches; it is called on the literal, so
     * a null manufacturer gives false instead of throwing.
     */
    private static boolean brand(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean model(String name) {
        return name.equalsIgnoreCase(Build.MODEL);
    }

    /**
     * Exact level only: sdk(23) is true on API 23 and false on 24, which is why the Android 7
     * tests list 24 and 25, and the Android 8 tests list 26 and 27.
     */
    private static boolean sdk(int level) {
        return Build.VERSION.SDK_INT == level;
    }

    /**
     * Needs brand("xiaomi") and an exactly equal property value, so a phone reporting V10 passes
     * only isMiuiV10 among the MIUI tests.
     */
    private static boolean miui(String version) {
        return brand("xiaomi") && version.equals(RomUtils.getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * Checks the maker only, for any model and level; isHuaweiAndroid6, 8 and 9 narrow it by API
     * level.
     */
    public static boolean isHuawei() {
        return brand("huawei");
    }

    public static boolean isHuaweiAndroid6() {
        return brand("huawei") && sdk(23);
    }

    public static boolean isHuaweiAndroid8() {
        return brand("huawei") && (sdk(26) || sdk(27));
    }

    public static boolean isHuaweiAndroid9() {
        return brand("huawei") && sdk(28);
    }

    /**
     * Model-only test: the maker is not checked, only the model string, compared without regard to
     * case.
     */
    public static boolean isHuaweiChe1_CL20() {
        return model("Che1-CL20");
    }

    public static boolean isHuaweiD2_2010() {
        return model("D2-2010");
    }

    public static boolean isHuaweiP7_L00_SDK22() {
        return model("P7-L00") && sdk(22);
    }

    public static boolean isHuaweiTAGAL00() {
        return model("TAG-AL00");
    }

    public static boolean isJianGuoPro2s() {
        // Checks maker and model together, as isOppoX7Aandroid6 and isSamsungNote3KitKat also do.
        return brand("smartisan") && model("OD105");
    }

    /**
     * Below LOLLIPOP means every level under 21, not only Android 4.
     */
    public static boolean isMeizuAndroid4() {
        return brand("meizu") && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMeizuM463CAndroid4() {
        return model("M463C") && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMi4cSDKAndroid7() {
        return model("Mi-4c") && (sdk(24) || sdk(25));
    }

    public static boolean isMiuiV5() {
        return miui("V5");
    }

    public static boolean isMiuiV6() {
        return miui("V6");
    }

    public static boolean isMiuiV7() {
        return miui("V7");
    }

    public static boolean isMiuiV8() {
        return miui("V8");
    }

    public static boolean isMiuiV9() {
        return miui("V9");
    }

    public static boolean isMiuiV10() {
        return miui("V10");
    }

    public static boolean isNubioNx569H() {
        return model("NX569H");
    }

    public static boolean isOppoA33SDK22() {
        return model("OPPO A33") && sdk(22);
    }

    public static boolean isOppoA33m() {
        return model("OPPO A33m");
    }

    public static boolean isOppoX7Aandroid6() {
        return brand("oppo") && model("X7A") && sdk(23);
    }

    public static boolean isRedMi3sPlusAndroid6() {
        return model("Redmi 3S Plus") && sdk(23);
    }

    public static boolean isRedMi4Android6() {
        return model("Redmi 4") && sdk(23);
    }

    public static boolean isRedMiNote1SAndroid4() {
        return model("HM NOTE 1S") && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isRedMiNote4Android6() {
        return model("Redmi Note 4") && sdk(23);
    }

    public static boolean isRedMiNote4XAndroid7() {
        return model("Redmi Note 4X") && (sdk(24) || sdk(25));
    }

    public static boolean isRedMiNote5AAndroid7() {
        return model("Redmi Note 5A") && (sdk(24) || sdk(25));
    }

    public static boolean isRedmiNote2SDK21() {
        return model("Redmi Note 2") && sdk(21);
    }

    public static boolean isSamsung() {
        return brand("samsung");
    }

    public static boolean isSamsung6() {
        return brand("samsung") && sdk(23);
    }

    public static boolean isSamsung7() {
        return brand("samsung") && (sdk(24) || sdk(25));
    }

    public static boolean isSamsungNote3KitKat() {
        return brand("samsung") && model("SM-N9005") && sdk(19);
    }

    public static boolean isVivo() {
        return brand("vivo");
    }

    /**
     * Together with isVivoSDKManual, this splits every phone matching brand("vivo") at API 23: 23
     * and up is auto, below 23 is manual.
     */
    public static boolean isVivoAuto() {
        return brand("vivo") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isVivoSDK23() {
        return brand("vivo") && sdk(23);
    }

    public static boolean isVivoSDKManual() {
        return brand("vivo") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean isVivoX20Android7() {
        return model("vivo X20") && (sdk(24) || sdk(25));
    }

    public static boolean isVivoX9iAndroid7() {
        return model("vivo X9i") && (sdk(24) || sdk(25));
    }

    public static boolean isVivoY85AAndroid8() {
        return model("vivo Y85A") && (sdk(26) || sdk(27));
    }

    public static boolean isXiaoMi5Android6() {
        return model("MI 5") && sdk(23);
    }

    public static boolean isXiaoMi5sPlusAndroid7() {
        return model("MI 5s Plus") && (sdk(24) || sdk(25));
    }

    public static boolean isXiaoMi5sPlusAndroid8() {
        return model("MI 5s Plus") && (sdk(26) || sdk(27));
    }

    public static boolean isXiaoMi8SEAndroid8() {
        return model("MI 8 SE") && (sdk(26) || sdk(27));
    }

    public static boolean isXiaoMixAndroid8() {
        return model("MIX") && (sdk(26) || sdk(27));
    }

    public static boolean isXiaomiAndroid4() {
        return brand("xiaomi") && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * miui("V8") already requires brand("xiaomi"), so this test needs the maker, the model, MIUI
     * V8 and API 21 or 22 all at once.
     */
    public static boolean isXiaomiMiui8NoteProAndroid5() {
        return model("Redmi Note 3") && miui("V8") && (sdk(21) || sdk(22));
    }

    /**
     * Unlike sdk(23), this is a range: true on API 23 and every later level.
     */
    public static boolean sdk23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
