package com.privevia.advertisement.base;

/** Outcome of a reward video. */
public interface RewardVideoListener {
    void onVideoComplete();

    void onAdClose();

    void onFail(String msg);
}
