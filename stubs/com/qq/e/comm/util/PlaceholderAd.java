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

import java.util.function.Consumer;

public class PlaceholderAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** On the main thread: onLoaded when there are an app id and a position, else onNoAd. */
    public static void load(String appId, String posId, Consumer<AdError> onNoAd, Runnable onLoaded) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(appId)) onNoAd.accept(new AdError(4001, "no app id"));
            else if (TextUtils.isEmpty(posId)) onNoAd.accept(new AdError(4002, "no ad position"));
            else onLoaded.run();
        });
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
