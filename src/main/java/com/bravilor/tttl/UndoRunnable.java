package com.bravilor.tttl;

/**
 * Runs one undo on the game screen.
 */
class UndoRunnable implements Runnable {
    final RewardedAdManager screen;

    UndoRunnable(RewardedAdManager manager) {
        this.screen = manager;
    }

    @Override
    public void run() {
        this.screen.activity.getGameScreen().undo();
    }
}
