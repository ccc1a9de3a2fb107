/*
 * Stand-in for AdMob's MobileAds: hands out one RewardedVideoAd for each
 * Context that asks. The launcher asks with its activity, so an activity started again after its
 * onDestroy, in the same process or a new one, gets a new ad that loads and rewards.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static Context adContext;
    private static RewardedVideoAd rewardedVideoAd;

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null || adContext != context) {
            adContext = context;
            rewardedVideoAd = new RewardedVideoAd(context);
        }
        return rewardedVideoAd;
    }
}
