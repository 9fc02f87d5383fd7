package com.privevia.advertisement.base;

/** What a reward video grants, by name; it plays with the sound on. */
public class RewardEntity {
    private final String rewardName;

    public RewardEntity(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getRewardName() {
        return rewardName;
    }

    public boolean isVolumeOn() {
        return true;
    }
}
