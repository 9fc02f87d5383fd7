/*
 * Wraps the GDT (com.qq.e) ad SDK behind IAdManager for one activity. Callers set the container
 * and ad position through the chaining setters, then call a load method. Each load method first
 * consults AdConfigManager.isAdOpen, then builds the SDK ad object with the app id read at
 * construction and starts loading. The SDK callbacks show the ad and forward outcomes to the
 * caller's listener. Interstitial and reward ads show themselves from their load callbacks, the
 * splash is fetched straight into the container, and the banner view is swapped into the container
 * at a 6.4:1 screen-width size.
 */
package com.privevia.advertisement.gdt;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privevia.advertisement.api.AdConfigManager;
import com.privevia.advertisement.base.BannerAdListener;
import com.privevia.advertisement.base.IAdManager;
import com.privevia.advertisement.base.LionAdManager;
import com.privevia.advertisement.base.RewardEntity;
import com.privevia.advertisement.base.RewardVideoListener;
import com.privevia.advertisement.base.SplashAdListener;
import permission.PermissionHelper;
import app.util.Logger;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * 广点通接入
 */
public class GdtAdManager implements IAdManager {
    /**
     * The activity serves as the SDK context and as the window whose display size sizes the
     * banner.
     */
    private final Activity mContext;
    /**
     * Set through setLayout; loadSplash and loadBanner put the ad into it, so it must be set
     * before either is called.
     */
    private ViewGroup mAdContainer;
    /**
     * Ad slot id handed to every SDK constructor below; set it through setAdPoisition before any
     * load.
     */
    private String mAdPosition;
    private final String appId;

    public GdtAdManager(Activity context) {
        this.mContext = context;
        // Read once here, so a later value from LionAdManager only reaches managers built
        // afterwards.
        appId = LionAdManager.getAppIdOfGdt();
        Logger.debug("loading GDT ad appid:" + appId);
    }

    @Override
    public GdtAdManager setLayout(ViewGroup adContainer) {
        this.mAdContainer = adContainer;
        return this;
    }

    @Override
    public GdtAdManager setAdPoisition(String adPosition) {
        this.mAdPosition = adPosition;
        return this;
    }

    /**
     * 插屏广告
     */
    UnifiedInterstitialAD mInsertAd = null;

    @Override
    public void loadInsertAd() {
        // With a null listener no caller learns when the interstitial ends; every listener call
        // below is null-guarded for this case.
        loadInsertAd(null);
    }

    /**
     * 加载插屏广告
     */
    public void loadInsertAd(InsertAdListener insertAdListener) {
        // Disabled ads and missing permissions both report onClose at once, so a caller waiting on
        // the listener carries on as if an ad had been shown and closed.
        if (!AdConfigManager.isAdOpen()) {
            Logger.debug("ad control is not open");
            if (insertAdListener != null) {
                insertAdListener.onClose();
            }
            return;
        }

        if (!isHasPermission()) {
            Logger.debug("loadInsertAd but no gdt required permission");
            if (insertAdListener != null) {
                insertAdListener.onClose();
            }
            return;
        }

        Logger.debug("loadInsertAd");
        // The callbacks read the mInsertAd field, not a local; loading only begins at loadAD
        // below, after this assignment, so onADReceive finds the field already set.
        mInsertAd = new UnifiedInterstitialAD(mContext, appId, mAdPosition, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Logger.debug("loadInsertAd onADReceive");
                // The ad is shown as soon as it arrives, so for callers loading and displaying are
                // one step.
                mInsertAd.show();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.debug("loadInsertAd onNoAD:" + adError.getErrorMsg());
                // A failed load is reported through the same onClose as a normal close, so the
                // listener cannot tell the two apart.
                if (insertAdListener != null) {
                    insertAdListener.onClose();
                }
            }

            @Override
            public void onADOpened() {
                Logger.debug("loadInsertAd onADOpened");
            }

            @Override
            public void onADExposure() {
                Logger.debug("loadInsertAd onADExposure");
            }

            @Override
            public void onADClicked() {
                Logger.debug("loadInsertAd onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Logger.debug("loadInsertAd onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                Logger.debug("loadInsertAd onADClosed");
                if (insertAdListener != null) {
                    insertAdListener.onClose();
                }
            }

        });
        mInsertAd.loadAD();

    }

    /**
     * 奖励视频广告
     */
    RewardVideoAD rewardVideoAD = null;


    @Override
    public void loadRewardVideoAd(RewardEntity rewardEntity, RewardVideoListener listener) {
        // Unlike loadInsertAd, a disabled config here returns without notifying the listener.
        if (!AdConfigManager.isAdOpen()) {
            Logger.debug("ad control is not open");
            return;
        }

        Logger.debug("loadRewardVideoAd mAdPosition:" + mAdPosition);
        if (rewardEntity != null) {
            Logger.debug("loadRewardVideoAd rewardName:" + rewardEntity.getRewardName());
        }
        // As with the interstitial, onADLoad reads this field, which is assigned before loadAD
        // starts the request.
        rewardVideoAD = new RewardVideoAD(mContext, appId, mAdPosition, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.debug("loadRewardVideoAd onADLoad");
                // Shown straight from the load callback, so the video plays as soon as it is
                // ready.
                rewardVideoAD.showAD();
            }

            @Override
            public void onVideoCached() {
                Logger.debug("loadRewardVideoAd onVideoCached");
            }

            @Override
            public void onADShow() {
                Logger.debug("loadRewardVideoAd onADShow");
            }

            @Override
            public void onADExpose() {
                Logger.debug("loadRewardVideoAd onADExpose");
            }

            @Override
            public void onReward() {
                Logger.debug("loadRewardVideoAd onReward");
            }

            @Override
            public void onADClick() {
                Logger.debug("loadRewardVideoAd onADClick");
            }

            @Override
            public void onVideoComplete() {
                Logger.debug("loadRewardVideoAd onVideoComplete");
                // Completion and close are forwarded separately; onReward itself only logs.
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                Logger.debug("loadRewardVideoAd onADClose");
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onError(AdError adError) {
                Logger.debug("loadRewardVideoAd adError:" + adError.getErrorMsg());
                if (listener != null) {
                    // Only the SDK's error message text reaches the listener, not the AdError
                    // object.
                    listener.onFail(adError.getErrorMsg());
                }
            }
        }, rewardEntity != null && rewardEntity.isVolumeOn());
        // The volume flag passed above is true only when an entity is given and its isVolumeOn is
        // true; a null entity passes false.
        rewardVideoAD.loadAD();
    }


    /**
     * 开屏广告
     */
    @Override
    public void loadSplash(final SplashAdListener splashAdListener) {
        // When ads are disabled, the splash reports onFinish, so a caller moves past the splash
        // screen as if it had been dismissed.
        if (!AdConfigManager.isAdOpen()) {
            Logger.debug("ad control is not open");
            if (splashAdListener != null) {
                splashAdListener.onFinish();
            }
            return;
        }
        Logger.debug("loadSplash gdt ad position :" + mAdPosition);
        new HashMap<>();
        // The ad is fetched and shown directly in mAdContainer, which must already be set; no
        // reference to the SplashAD is kept.
        new SplashAD(mContext, null, appId, mAdPosition,
                new SplashADListener() {

                    @Override
                    public void onADDismissed() {
                        Logger.debug("loadSplash onADDismissed");
                        // Dismissal reports onFinish, while a missing ad goes to onFial below, so
                        // the two outcomes reach the listener separately.
                        if (splashAdListener != null) {
                            splashAdListener.onFinish();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Logger.debug("loadSplash onNoAD:" + adError.getErrorMsg());
                        if (splashAdListener != null) {
                            splashAdListener.onFial(adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADPresent() {
                        Logger.debug("loadSplash onADPresent");
                    }

                    @Override
                    public void onADClicked() {
                        Logger.debug("loadSplash onADClicked");
                    }

                    @Override
                    public void onADTick(long l) {
                        Logger.debug("loadSplash onADTick");
                    }

                    @Override
                    public void onADExposure() {
                        Logger.debug("loadSplash onADExposure");
                        // Success is reported at exposure, not at onADPresent or onADLoaded, so it
                        // means the ad was actually seen.
                        if (splashAdListener != null) {
                            splashAdListener.onSuccess();
                        }
                    }

                    @Override
                    public void onADLoaded(long l) {

                    }
                }, 0).fetchAndShowIn(mAdContainer);
    }

    /**
     * banner广告
     *
     * @param width  暂时无用
     * @param height 暂时无用
     */
    @Override
    public void loadBanner(int width, int height, final BannerAdListener listener) {
        // A disabled config returns without notifying the banner listener and leaves the container
        // untouched.
        if (!AdConfigManager.isAdOpen()) {
            Logger.debug("ad control is not open");
            return;
        }
        Logger.debug("loadBanner");
        UnifiedBannerView bv = new UnifiedBannerView(mContext, appId, mAdPosition, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Logger.debug("loadBanner onNoAD:" + adError.getErrorMsg());
                if (listener != null) {
                    listener.onFail(adError.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                Logger.debug("loadBanner onADReceive");
            }

            @Override
            public void onADExposure() {
                Logger.debug("loadBanner onADExposure");
                if (listener != null) {
                    // As with the splash, the banner reports success only when it is exposed, not
                    // when it is received.
                    listener.OnSuccess();
                }
            }

            @Override
            public void onADClosed() {
                Logger.debug("loadBanner onADClosed");
            }

            @Override
            public void onADClicked() {
                Logger.debug("loadBanner onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Logger.debug("loadBanner onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Logger.debug("loadBanner onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                Logger.debug("loadBanner onADCloseOverlay");
            }

        });
        bv.loadAD();

        // Any earlier banner is removed, so the container holds only the newest one. The view is
        // added right after loadAD, so it is already in place when the ad arrives.
        mAdContainer.removeAllViews();
        mAdContainer.addView(bv, getUnifiedBannerLayoutParams());

    }


    /**
     * 获取 Banner 的 LayoutParams
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // 屏幕宽度, 宽高比 6.4:1
        Point screenSize = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // For a display 1080 px wide, the height is round(1080 / 6.4) = round(168.75) = 169 px.
        // The width and height parameters of loadBanner play no part.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * 是否有广点通广告所需权限
     */
    public boolean isHasPermission() {
        // Below API 23, Android grants permissions at install time, so the runtime check is
        // skipped and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All three must be granted; any one missing makes the whole check false.
            boolean hasPermission = PermissionHelper.isAllPermissionsGranted(mContext, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!hasPermission) {
                Logger.debug("广点通广告,但权限未给");
                return false;
            }
        }
        return true;
    }
}
