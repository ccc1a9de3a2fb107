/*
 * Stand-in for AdMob's MobileAds (obfuscated name i): hands out one RewardedVideoAd for each
 * Context that asks. The launcher asks with its activity, so an activity started again after its
 * onDestroy, in the same process or a new one, gets a new ad that loads and rewards.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.d.c_2;

public class i {
    private static Context adContext;
    private static c_2 rewardedVideoAd;

    /** getRewardedVideoAdInstance */
    public static synchronized c_2 a(Context context) {
        if (rewardedVideoAd == null || adContext != context) {
            adContext = context;
            rewardedVideoAd = new c_2(context);
        }
        return rewardedVideoAd;
    }
}
