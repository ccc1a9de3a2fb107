package com.bravilor.tttl;

/**
 * Clears the loading flag and tells the game that the ad is already loaded.
 */
class AdRewardRunnable implements Runnable {
    final LoadAdRunnable owner;

    AdRewardRunnable(LoadAdRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.screen.loading = false;
        this.owner.screen.activity.getGame().setLoaded(true);
    }
}
