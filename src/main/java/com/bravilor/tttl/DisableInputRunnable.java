package com.bravilor.tttl;

/**
 * Blocks game screen input while an ad action is in progress.
 */
class DisableInputRunnable implements Runnable {
    final RewardedAdManager screen;

    DisableInputRunnable(RewardedAdManager manager) {
        this.screen = manager;
    }

    @Override
    public void run() {
        this.screen.activity.getGameScreen().setInputEnabled(false);
    }
}
