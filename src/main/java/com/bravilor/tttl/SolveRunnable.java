package com.bravilor.tttl;

/**
 * Ends loading and tells the game that the rewarded ad failed to load.
 */
class SolveRunnable implements Runnable {
    final RewardedAdManager screen;

    SolveRunnable(RewardedAdManager manager) {
        this.screen = manager;
    }

    @Override
    public void run() {
        this.screen.loading = false;
        this.screen.activity.getGame().onLoadFailed();
    }
}
