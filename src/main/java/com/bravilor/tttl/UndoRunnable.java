package com.bravilor.tttl;

/**
 * Hands the reward of a watched ad to the game.
 */
class UndoRunnable implements Runnable {
    final RewardedAdManager manager;

    UndoRunnable(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.activity.getGame().refreshResultScreen();
    }
}
