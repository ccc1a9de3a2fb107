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
        this.owner.manager.loading = false;
        this.owner.manager.activity.getGame().setLoaded(true);
    }
}
