package com.bravilor.tttl;

/**
 * Ends loading and tells the game that the rewarded ad failed to load.
 */
class SolveRunnable implements Runnable {
    final RewardedAdManager manager;

    SolveRunnable(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.loading = false;
        this.manager.activity.getGame().onLoadFailed();
    }
}
