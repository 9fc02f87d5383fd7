/*
 * Stand-in for the GDT ad SDK (ad networks are not rebuilt): the plain view every stand-in ad
 * shows, and the rule that an ad loads only with an app id and a position.
 */
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class PlaceholderAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static AdError check(String appId, String posId) {
        if (TextUtils.isEmpty(appId)) return new AdError(4001, "no app id");
        if (TextUtils.isEmpty(posId)) return new AdError(4002, "no ad position");
        return null;
    }

    public static TextView view(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(255, 140, 0));
        view.setMinHeight(120);
        return view;
    }
}
