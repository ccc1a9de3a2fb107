package com.bravilor.tttl;

/**
 * Ends the loading state and turns game screen input back on.
 */
class EnableInputRunnable implements Runnable {
    final RewardedAdManager screen;

    EnableInputRunnable(RewardedAdManager manager) {
        this.screen = manager;
    }

    @Override
    public void run() {
        this.screen.loading = false;
        this.screen.activity.getGameScreen().setInputEnabled(true);
    }
}
