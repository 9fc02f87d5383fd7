/*
 * Implements IAdManager on top of TTAdPlatform. setAdPoisition and setLayout store the ad position
 * and container and return this for chaining. Each load call passes those values to
 * TTAdPlatform.load with a callback that forwards the outcome to the caller's listener. Both
 * values must be set before a load, because they are read when load is called. Splash and banner
 * ads draw into the container; reward and interstitial ads get no container.
 */
package com.privevia.advertisement.tt;

import android.app.Activity;
import android.view.ViewGroup;

import com.privevia.advertisement.api.AdConfigManager;
import com.privevia.advertisement.base.BannerAdListener;
import com.privevia.advertisement.base.IAdManager;
import com.privevia.advertisement.base.RewardEntity;
import com.privevia.advertisement.base.RewardVideoListener;
import com.privevia.advertisement.base.SplashAdListener;

import app.util.Logger;
import ttsdk.TTAdPlatform;

/** The TT platform behind IAdManager. */
public class TTAdManager implements IAdManager {
    private final Activity mContext;
    private ViewGroup mAdContainer;
    private String mAdPosition;

    public TTAdManager(Activity context) {
        this.mContext = context;
    }

    @Override
    public TTAdManager setAdPoisition(String adPosition) {
        mAdPosition = adPosition;
        return this;
    }

    @Override
    public TTAdManager setLayout(ViewGroup adContainer) {
        mAdContainer = adContainer;
        return this;
    }

    @Override
    public void loadSplash(SplashAdListener adListener) {
        // Shown is reported as onSuccess, closed as onFinish and errors as onFial. The listener is
        // called without a null check, so it must not be null.
        TTAdPlatform.load(mContext, TTAdPlatform.Kind.SPLASH, mAdPosition, mAdContainer, new TTAdPlatform.Callback() {
            @Override
            public void onShown() {
                adListener.onSuccess();
            }

            @Override
            public void onClosed() {
                adListener.onFinish();
            }

            @Override
            public void onError(String message) {
                adListener.onFial(message);
            }
        });
    }

    @Override
    public void loadBanner(int screenW, int screenH, BannerAdListener adListener) {
        // When ads are switched off in AdConfigManager, the method returns without loading and
        // without calling the listener.
        if (!AdConfigManager.isAdOpen()) return;
        TTAdPlatform.load(mContext, TTAdPlatform.Kind.BANNER, mAdPosition, mAdContainer, new TTAdPlatform.Callback() {
            @Override
            public void onShown() {
                // The listener is optional here; when it is null, the callback is skipped.
                if (adListener != null) adListener.OnSuccess();
            }

            @Override
            public void onError(String message) {
                Logger.debug("tt banner: " + message);
                if (adListener != null) adListener.onFail(message);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(RewardEntity rewardEntity, RewardVideoListener listener) {
        // The container is null, so the reward video is not drawn into the layout.
        TTAdPlatform.load(mContext, TTAdPlatform.Kind.REWARD_VIDEO, mAdPosition, null, new TTAdPlatform.Callback() {
            @Override
            public void onComplete() {
                if (listener != null) listener.onVideoComplete();
            }

            @Override
            public void onClosed() {
                if (listener != null) listener.onAdClose();
            }

            @Override
            public void onError(String message) {
                if (listener != null) listener.onFail(message);
            }
        });
    }

    @Override
    public void loadInsertAd() {
        // The lambda is the only callback, so its message is logged and nothing is reported to a
        // caller.
        TTAdPlatform.load(mContext, TTAdPlatform.Kind.INTERSTITIAL, mAdPosition, null, message ->
                Logger.debug("tt insert ad: " + message));
    }
}
