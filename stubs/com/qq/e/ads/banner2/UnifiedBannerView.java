/*
 * Stand-in for the GDT ad SDK (ad networks are not rebuilt): a banner that shows a placeholder,
 * then reports received and exposed; a tap reports clicked. No app id or position: no ad.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.PlaceholderAd;

public class UnifiedBannerView extends FrameLayout {
    private final String appId;
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAd.load(appId, posId, listener::onNoAD, () -> {
            addView(PlaceholderAd.view(getContext(), "广告 " + posId));
            getChildAt(0).setOnClickListener(v -> listener.onADClicked());
            listener.onADReceive();
            listener.onADExposure();
        });
    }
}
