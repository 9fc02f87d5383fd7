/*
 * Chooses one of two ad backends, GdtAdManager or TTAdManager, for each load, and runs splash,
 * banner, reward video or interstitial ads through the IAdManager contract. Callers construct it
 * with an Activity, set one or both ad positions with the chained setters, and then call a load
 * method. Each load first checks AdConfigManager.isAdOpen and then builds a fresh backend through
 * createAdManager. For splash, banner and reward video, a failure on the chosen backend triggers
 * one retry on the other backend; interstitials get no retry. Static init keeps the app ids in
 * memory and in preferences.
 */
package com.privevia.advertisement.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.privevia.advertisement.api.AdConfigManager;
import com.privevia.advertisement.gdt.GdtAdManager;
import com.privevia.advertisement.tt.TTAdManager;
import com.privevia.advertisement.tt.TTAdManagerHolder;
import permission.PermissionHelper;
import app.util.Logger;
import com.privevia.biz_base.appconfig.AppConfigManager;

public class LionAdManager {

    /**
     * Activity passed to every backend this instance creates, including the fallback backend built
     * inside a failure callback.
     */
    private Activity mContext;
    /**
     * Backend picked by the latest load call. Each load overwrites it, so it reflects only the
     * most recent request.
     */
    private IAdManager mAdManager;
    /**
     * Ad positions for each backend. An empty or null value rules that backend out in
     * createAdManager; when both are set, isGtdAdPlaform decides.
     */
    private String mGdtAdPosition;
    private String mTtAdPosition;

    /**
     * Process-wide app ids set by init. They start null, so the getters read the persisted copies
     * until init has run in this process.
     */
    private static String APPID_TT;
    private static String APPID_GDT;

    /**
     * Fields are set first and then written to AdConfigManager, so the getters can recover the ids
     * when the static fields are empty. The TT holder is initialised last.
     */
    public static void init(Context context, String ttKey, String gdtAppId) {
        APPID_TT = ttKey;
        APPID_GDT = gdtAppId;
        AdConfigManager.setAppIdOfGdt(APPID_GDT);
        AdConfigManager.setAppIdOfTT(APPID_TT);
        TTAdManagerHolder.init(context);
    }

    /**
     * Returns the in-memory id when it is non-empty; otherwise returns the value saved by an
     * earlier init, or an empty string if none was saved.
     */
    public static String getAppIdOfTT() {
        if (TextUtils.isEmpty(APPID_TT)) {
            return AdConfigManager.getAppIdOfTT();
        }
        return APPID_TT;
    }

    /**
     * Same fallback as getAppIdOfTT, using the GDT id and its stored copy.
     */
    public static String getAppIdOfGdt() {
        if (TextUtils.isEmpty(APPID_GDT)) {
            return AdConfigManager.getAppIdOfGdt();
        }
        return APPID_GDT;
    }

    /**
     * Keeps the Activity only; no backend is created until a load method runs.
     */
    public LionAdManager(Activity context) {
        this.mContext = context;
    }

    /**
     * Chainable. Call it before any load, since createAdManager reads the positions at load time.
     */
    public LionAdManager setGdtAdPosition(String adGdt) {
        mGdtAdPosition = adGdt;
        return this;
    }

    public LionAdManager setTtAdPosition(String adTT) {
        mTtAdPosition = adTT;
        return this;
    }

    /**
     * Loads a reward video on the chosen backend and, if that fails, tries the other backend once.
     * The caller's listener gets complete and close from whichever backend serves, and gets onFail
     * only after both have failed.
     */
    public void loadRewardVideoAd(RewardEntity rewardEntity, RewardVideoListener rewardVideoListener) {
        // When ads are switched off by the stored control flag, this returns without calling the
        // listener at all.
        if (!AdConfigManager.isAdOpen()) {
            Logger.debug("ad control is not open");
            return;
        }
        mAdManager = createAdManager();
        // Null when neither position is set; again the listener is not called.
        if (mAdManager == null) {
            Logger.debug("mAdManager is null");
            return;
        }
        Logger.debug("loadRewardVideoAd...");
        // Each branch passes the matching position. createAdManager returns only these two types
        // or null, and null has already returned, so exactly one branch runs.
        if (mAdManager instanceof GdtAdManager) {
            Logger.debug("loadRewardVideoAd this is a gdt ad");
            String adPosition = mGdtAdPosition;
            Logger.debug("loadRewardVideoAd ad position : " + adPosition);
            // Wraps the caller's listener so that a failure is caught here instead of being passed
            // on.
            mAdManager.setAdPoisition(adPosition)
                    .loadRewardVideoAd(rewardEntity, new RewardVideoListener() {
                        @Override
                        public void onVideoComplete() {
                            if (rewardVideoListener != null) {
                                rewardVideoListener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (rewardVideoListener != null) {
                                rewardVideoListener.onAdClose();
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Logger.debug("gdt ad load fail:" + msg);
                            // 提高广告填充率 加载tt广告
                            Logger.debug("提高广告填充率 加载tt广告");
                            // The fallback uses mTtAdPosition as it stands, so when only the GDT
                            // position was set, this request carries an empty or null position.
                            new TTAdManager(mContext)
                                    .setAdPoisition(mTtAdPosition)
                                    .loadRewardVideoAd(rewardEntity, new RewardVideoListener() {
                                        @Override
                                        public void onVideoComplete() {
                                            if (rewardVideoListener != null) {
                                                rewardVideoListener.onVideoComplete();
                                            }
                                        }

                                        @Override
                                        public void onAdClose() {
                                            if (rewardVideoListener != null) {
                                                rewardVideoListener.onAdClose();
                                            }
                                        }

                                        // A second failure ends the chain: the caller gets the TT
                                        // message, not the earlier GDT one.
                                        @Override
                                        public void onFail(String msg) {
                                            if (rewardVideoListener != null) {
                                                rewardVideoListener.onFail(msg);
                                            }
                                        }

                                    });
                        }
                    });

        } else if (mAdManager instanceof TTAdManager) {
            Logger.debug("loadRewardVideoAd this is a tt ad");
            String adPosition = mTtAdPosition;
            Logger.debug("loadRewardVideoAd ad position : " + adPosition);
            // Mirror of the GDT branch with the roles swapped. Complete and close pass straight
            // through.
            mAdManager.setAdPoisition(adPosition)
                    .loadRewardVideoAd(rewardEntity, new RewardVideoListener() {
                        @Override
                        public void onVideoComplete() {
                            if (rewardVideoListener != null) {
                                rewardVideoListener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (rewardVideoListener != null) {
                                rewardVideoListener.onAdClose();
                            }
                        }

                        // On TT failure, retry once on GDT with the GDT position.
                        @Override
                        public void onFail(String msg) {
                            Logger.debug("tt ad load fail:" + msg);
                            // 提高广告填充率 加载gdt广告
                            Logger.debug("提高广告填充率 加载gdt广告");
                            new GdtAdManager(mContext)
                                    .setAdPoisition(mGdtAdPosition)
                                    .loadRewardVideoAd(rewardEntity, new RewardVideoListener() {
                                        @Override
                                        public void onVideoComplete() {
                                            if (rewardVideoListener != null) {
                                                rewardVideoListener.onVideoComplete();
                                            }
                                        }

                                        @Override
                                        public void onAdClose() {
                                            if (rewardVideoListener != null) {
                                                rewardVideoListener.onAdClose();
                                            }
                                        }

                                        // No third attempt follows; the GDT failure message goes
                                        // to the caller.
                                        @Override
                                        public void onFail(String msg) {
                                            if (rewardVideoListener != null) {
                                                rewardVideoListener.onFail(msg);
                                            }
                                        }

                                    });
                        }
                    });
        }

    }

    /**
     * Shows a banner in adContanier at the given size. No listener reaches the caller, so success
     * and failure are only logged here.
     */
    public void loadBanner(ViewGroup adContanier, int screenW, int adH) {
        if (!AdConfigManager.isAdOpen()) {
            Logger.debug("ad control is not open");
            return;
        }
        mAdManager = createAdManager();
        if (mAdManager == null) {
            Logger.debug("mAdManager is null");
            return;
        }
        Logger.debug("loadBanner...");
        if (mAdManager instanceof GdtAdManager) {
            Logger.debug("loadBanner this is a gdt ad");
            String adPosition = mGdtAdPosition;
            Logger.debug("loadBanner ad position : " + adPosition);
            mAdManager.setAdPoisition(adPosition)
                    .setLayout(adContanier)
                    .loadBanner(screenW, adH, new BannerAdListener() {

                        // Success needs no action in this class.
                        @Override
                        public void OnSuccess() {

                        }

                        // On GDT failure, the same container and size are reused for a TT banner.
                        @Override
                        public void onFail(String msg) {
                            Logger.debug("gdt ad load fail : " + msg);
                            // 提高广告填充率 加载tt广告
                            Logger.debug("提高广告填充率 加载tt广告 ");
                            // Passes a null listener, so nothing here learns the outcome of this
                            // retry and no further backend is tried.
                            new TTAdManager(mContext)
                                    .setAdPoisition(mTtAdPosition)
                                    .setLayout(adContanier)
                                    .loadBanner(screenW, adH, null);

                        }

                    });


        } else if (mAdManager instanceof TTAdManager) {
            Logger.debug("loadBanner this is a tt ad");
            String adPosition = mTtAdPosition;
            Logger.debug("loadBanner ad position : " + adPosition);
            mAdManager.setAdPoisition(adPosition)
                    .setLayout(adContanier)
                    .loadBanner(screenW, adH, new BannerAdListener() {

                        @Override
                        public void OnSuccess() {

                        }

                        // On TT failure, the same one-shot retry runs in the other direction.
                        @Override
                        public void onFail(String msg) {
                            Logger.debug("tt ad load fail : " + msg);
                            // 提高广告填充率 加载gdt广告
                            Logger.debug("提高广告填充率 加载gdt广告 ");
                            // Again no listener, so a second failure ends silently.
                            new GdtAdManager(mContext)
                                    .setAdPoisition(mGdtAdPosition)
                                    .setLayout(adContanier)
                                    .loadBanner(screenW, adH, null);


                        }

                    });

        }

    }

    /**
     * Loads a splash ad into mAdContainer. Each early exit and each failed retry calls the
     * caller's onFinish instead of onFial, so a splash screen waiting on it can move on.
     */
    public void loadSplash(ViewGroup mAdContainer, SplashAdListener adListener) {
        // Unlike the other loads, this exit reports onFinish, so the caller does not wait for an
        // ad that will not come.
        if (!AdConfigManager.isAdOpen()) {
            Logger.debug("ad control is not open");
            if (adListener != null) {
                adListener.onFinish();
            }
            return;
        }
        // A null backend means no position was set; it is handled the same way as closed ads.
        mAdManager = createAdManager();
        if (mAdManager == null) {
            Logger.debug("mAdManager is null");
            if (adListener != null) {
                adListener.onFinish();
            }
            return;
        }
        Logger.debug("loadSplash...");
        if (mAdManager instanceof GdtAdManager) {
            Logger.debug("loadSplash this is a gdt ad");
            String adPosition = mGdtAdPosition;
            Logger.debug("loadSplash ad position : " + adPosition);
            mAdManager.setAdPoisition(adPosition)
                    .setLayout(mAdContainer)
                    .loadSplash(new SplashAdListener() {
                        // The GDT failure is not passed on; TT gets one try in the same container.
                        @Override
                        public void onFial(String msg) {
                            Logger.debug("gdt ad load fail : " + msg);
                            // 提高广告填充率 加载tt广告
                            Logger.debug("提高广告填充率 加载tt广告 ");
                            new TTAdManager(mContext)
                                    .setAdPoisition(mTtAdPosition)
                                    .setLayout(mAdContainer)
                                    .loadSplash(new SplashAdListener() {
                                        // If the fallback also fails, the caller sees onFinish
                                        // rather than onFial.
                                        @Override
                                        public void onFial(String msg) {
                                            if (adListener != null) {
                                                adListener.onFinish();
                                            }
                                        }

                                        // Success and finish from the fallback are forwarded
                                        // unchanged.
                                        @Override
                                        public void onSuccess() {
                                            if (adListener != null) {
                                                adListener.onSuccess();
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            if (adListener != null) {
                                                adListener.onFinish();
                                            }
                                        }

                                    });
                        }

                        // Success and finish from the first backend are forwarded as they come.
                        @Override
                        public void onSuccess() {
                            if (adListener != null) {
                                adListener.onSuccess();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (adListener != null) {
                                adListener.onFinish();
                            }
                        }
                    });

        } else if (mAdManager instanceof TTAdManager) {
            Logger.debug("loadSplash this is a tt ad");
            String adPosition = mTtAdPosition;
            Logger.debug("loadSplash ad position : " + adPosition);
            mAdManager.setAdPoisition(adPosition)
                    .setLayout(mAdContainer)
                    .loadSplash(new SplashAdListener() {
                        // On TT failure, GDT gets one try in the same container, and that retry's
                        // failure is again mapped to onFinish.
                        @Override
                        public void onFial(String msg) {
                            Logger.debug("tt ad load fail : " + msg);
                            // 提高广告填充率 加载gdt广告
                            Logger.debug("提高广告填充率 加载gdt广告 ");
                            new GdtAdManager(mContext)
                                    .setAdPoisition(mGdtAdPosition)
                                    .setLayout(mAdContainer)
                                    .loadSplash(new SplashAdListener() {
                                        // The retry's failure message is dropped; only onFinish
                                        // reaches the caller.
                                        @Override
                                        public void onFial(String msg) {
                                            if (adListener != null) {
                                                adListener.onFinish();
                                            }
                                        }

                                        @Override
                                        public void onSuccess() {
                                            if (adListener != null) {
                                                adListener.onSuccess();
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            if (adListener != null) {
                                                adListener.onFinish();
                                            }
                                        }

                                    });
                        }

                        @Override
                        public void onSuccess() {
                            if (adListener != null) {
                                adListener.onSuccess();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (adListener != null) {
                                adListener.onFinish();
                            }
                        }
                    });
        }
    }


    /**
     * 插屏广告加载失败时不切换到另一个广告平台
     */
    public void loadInsertAd() {
        // Closed ads or no position set end the call quietly. Nothing reports back, since
        // loadInsertAd takes no listener.
        if (!AdConfigManager.isAdOpen()) {
            Logger.debug("ad control is not open");
            return;
        }
        mAdManager = createAdManager();
        if (mAdManager == null) {
            Logger.debug("mAdManager is null");
            return;
        }
        Logger.debug("loadInsertAd...");
        // This empty start value is always replaced, because mAdManager is one of the two types
        // checked below.
        String adPosition = "";
        if (mAdManager instanceof GdtAdManager) {
            adPosition = mGdtAdPosition;
            Logger.debug("loadInsertAd this is a gdt ad");
        } else if (mAdManager instanceof TTAdManager) {
            adPosition = mTtAdPosition;
            Logger.debug("loadInsertAd this is a tt ad");
        }
        Logger.debug("loadInsertAd ad position : " + adPosition);
        // Delegates fully to the backend; no result comes back to this class.
        mAdManager.setAdPoisition(adPosition)
                .loadInsertAd();
    }


    /**
     * Picks the backend from which positions are non-empty. Both set defers to isGtdAdPlaform,
     * exactly one set picks that backend, and neither set returns null. Example: mTtAdPosition "a"
     * and mGdtAdPosition "" give a TTAdManager without consulting config or permissions.
     */
    private IAdManager createAdManager() {
        Logger.debug("createAdManager mTtAdPosition:" + mTtAdPosition + ",mGdtAdPosition:" + mGdtAdPosition);
        IAdManager manager = null;
        if (!TextUtils.isEmpty(mTtAdPosition) && !TextUtils.isEmpty(mGdtAdPosition)) {
            // 当TT与广点通的广告位都存在时，按配置与权限选择平台
            if (isGtdAdPlaform()) {
                manager = new GdtAdManager(mContext);
                Logger.debug("广点通广告");
            } else {
                manager = new TTAdManager(mContext);
                Logger.debug("头条广告");
            }
        } else if (TextUtils.isEmpty(mTtAdPosition) && !TextUtils.isEmpty(mGdtAdPosition)) {
            // 若只有广点通的广告位存在，则展示广点通广告
            manager = new GdtAdManager(mContext);
            Logger.debug("广点通广告2");
        } else if (!TextUtils.isEmpty(mTtAdPosition) && TextUtils.isEmpty(mGdtAdPosition)) {
            // 若只有TT的广告位存在，则展示TT广告
            manager = new TTAdManager(mContext);
            Logger.debug("头条广告2");
        }
        // Null here is the case every load method checks for and treats as no ad.
        return manager;
    }

    /**
     * 规则 按配置选择广点通 无权限 降级 头条
     * 降级逻辑 android 6.0 及以上，若没有电话权限、位置权限和存储权限则使用头条广告
     */
    boolean isGtdAdPlaform() {
        // Starts from the app config choice. This method can only downgrade GDT to TT, never the
        // reverse.
        boolean isGtd = AppConfigManager.isGdtAdPlaform();
        if (isGtd) {
            // From Android 6.0 (API 23) runtime permissions apply, so all three must be granted to
            // keep GDT; below that, the config flag stands. Example: config says GDT on API 29
            // with location denied, so the result is false and TT is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // android 6.0 权限管理
                boolean isPermission = PermissionHelper.isAllPermissionsGranted(
                        mContext
                        , Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!isPermission) {
                    Logger.debug("广点通广告,但权限未给，头条广告作为兜底方案生效");
                    isGtd = false;
                }
            }
        }
        // In createAdManager, true selects GdtAdManager and false selects TTAdManager.
        return isGtd;
    }
}
