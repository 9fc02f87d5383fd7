/*
 * Contract each ad backend fulfils. Both setters return an IAdManager, so position and container
 * can be chained before one load call, as LionAdManager does.
 */
package com.privevia.advertisement.base;

import android.view.ViewGroup;

public interface IAdManager {

    IAdManager setAdPoisition(String adPosition);

    IAdManager setLayout(ViewGroup adContainer);

    void loadSplash(SplashAdListener adListener);

    void loadBanner(int screenW, int screenH, BannerAdListener adListener);

    void loadRewardVideoAd(RewardEntity rewardEntity, RewardVideoListener rewardVideoListener);

    void loadInsertAd();
}
