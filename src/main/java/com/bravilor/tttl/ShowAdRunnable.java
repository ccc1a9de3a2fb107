/*
 * Shows the manager's rewarded ad if it has loaded. Otherwise it logs under the manager's tag and
 * shows nothing.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;

class ShowAdRunnable implements Runnable {
    final RewardedAdManager manager;

    ShowAdRunnable(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (this.manager.rewardedAd.isLoaded()) {
            this.manager.rewardedAd.show();
        } else {
            Gdx.app.log(RewardedAdManager.getTag(), "Video ad isn't loaded");
        }
    }
}
