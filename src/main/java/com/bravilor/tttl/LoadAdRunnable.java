/*
 * Loads the manager's rewarded ad with the video ad unit id from string resources. If an ad is
 * already loaded, it posts AdRewardRunnable to the libGDX thread so the game learns it is ready.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;

class LoadAdRunnable implements Runnable {
    final RewardedAdManager manager;

    LoadAdRunnable(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Loading again only happens when no ad is ready, so a loaded ad is never replaced.
        if (!this.manager.rewardedAd.isLoaded()) {
            this.manager.rewardedAd.loadAd(this.manager.activity.getString(R.string.video_ad_unit_id), this.manager.buildAdRequest());
        } else {
            Gdx.app.postRunnable(new AdRewardRunnable(this));
        }
    }
}
