package com.bravilor.tttl;

/**
 * Hands the reward of a watched ad to the game.
 */
class UndoRunnable implements Runnable {
    final RewardedAdManager screen;

    UndoRunnable(RewardedAdManager manager) {
        this.screen = manager;
    }

    @Override
    public void run() {
        this.screen.activity.getGame().refreshResultScreen();
    }
}
