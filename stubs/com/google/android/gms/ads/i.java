/*
 * Stand-in for AdMob's MobileAds (obfuscated name i): hands out the one RewardedVideoAd of the
 * process, kept with the application Context. A new Application (as each Robolectric test has)
 * counts as a new process and gets a new ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.d.c_2;

public class i {
    private static Context adContext;
    private static c_2 rewardedVideoAd;

    /** getRewardedVideoAdInstance */
    public static synchronized c_2 a(Context context) {
        Context application = context.getApplicationContext();
        if (application == null) {
            application = context;
        }
        if (rewardedVideoAd == null || adContext != application) {
            adContext = application;
            rewardedVideoAd = new c_2(application);
        }
        return rewardedVideoAd;
    }
}
