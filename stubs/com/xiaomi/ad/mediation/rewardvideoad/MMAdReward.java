package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the ad mediation SDK's reward value.
 */
public class MMAdReward {
    public final String name;
    public final int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
