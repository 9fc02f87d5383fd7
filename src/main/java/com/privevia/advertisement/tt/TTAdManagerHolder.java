package com.privevia.advertisement.tt;

import android.content.Context;

import com.privevia.advertisement.base.LionAdManager;

import ttsdk.TTAdPlatform;

/** Starts the TT ad platform with the app's TT id. */
public class TTAdManagerHolder {
    public static void init(Context context) {
        TTAdPlatform.init(context, LionAdManager.getAppIdOfTT());
    }
}
