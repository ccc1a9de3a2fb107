/*
 * Stand-in for AdMob's RewardItem (obfuscated name b_2): what a watched rewarded video grants.
 */
package com.google.android.gms.ads.d;

public interface b_2 {
    String getType();

    /** getAmount */
    int K();
}
