package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;

/**
 * Loads a rewarded ad if needed; otherwise it posts input re-enabling to the game thread.
 */
class LoadAdRunnable implements Runnable {
    final RewardedAdManager screen;

    LoadAdRunnable(RewardedAdManager manager) {
        this.screen = manager;
    }

    @Override
    public void run() {
        if (!this.screen.rewardedAd.isLoaded()) {
            this.screen.rewardedAd.loadAd(this.screen.activity.getString(R.string.video_ad_unit_id), this.screen.buildAdRequest());
        } else {
            Gdx.app.postRunnable(new AdRewardRunnable(this));
        }
    }
}
