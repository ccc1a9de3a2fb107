package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;

/**
 * Shows the rewarded ad only when it is loaded; otherwise it just logs.
 */
class ShowAdRunnable implements Runnable {
    final RewardedAdManager screen;

    ShowAdRunnable(RewardedAdManager manager) {
        this.screen = manager;
    }

    @Override
    public void run() {
        if (this.screen.rewardedAd.isLoaded()) {
            this.screen.rewardedAd.show();
        } else {
            Gdx.app.log(RewardedAdManager.getTag(), "Video ad isn't loaded");
        }
    }
}
