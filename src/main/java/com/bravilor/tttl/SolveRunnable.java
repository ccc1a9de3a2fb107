package com.bravilor.tttl;

/**
 * Ends loading and marks the current puzzle as solved on the game screen.
 */
class SolveRunnable implements Runnable {
    final RewardedAdManager screen;

    SolveRunnable(RewardedAdManager manager) {
        this.screen = manager;
    }

    @Override
    public void run() {
        this.screen.loading = false;
        this.screen.activity.getGameScreen().markSolved();
    }
}
