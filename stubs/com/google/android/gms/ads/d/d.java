/*
 * Stand-in for AdMob's RewardedVideoAdListener (obfuscated name d): the rewarded-video callbacks
 * that the stand-in RewardedVideoAd (c_2) delivers on the main thread.
 */
package com.google.android.gms.ads.d;

public interface d {
    /** onRewardedVideoAdLeftApplication */
    void H();

    /** onRewardedVideoAdClosed */
    void P();

    /** onRewardedVideoAdOpened */
    void Q();

    /** onRewardedVideoAdLoaded */
    void T();

    /** onRewardedVideoStarted */
    void p();

    /** onRewarded */
    void a(b_2 rewardItem);

    /** onRewardedVideoAdFailedToLoad */
    void e(int errorCode);

    /** onRewardedVideoCompleted */
    void q();
}
