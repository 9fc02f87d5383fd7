/*
 * Stand-in for the GDT ad SDK (ad networks are not rebuilt): a splash that shows a placeholder in
 * the container, reports loaded, presented, exposed and the last tick, then dismissed.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.PlaceholderAd;

public class SplashAD {
    private final String appId;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skip, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        PlaceholderAd.load(appId, posId, listener::onNoAD, () -> {
            container.addView(PlaceholderAd.view(container.getContext(), "开屏广告 " + posId));
            listener.onADLoaded(System.currentTimeMillis() + 60_000);
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(0);
            listener.onADDismissed();
        });
    }
}
