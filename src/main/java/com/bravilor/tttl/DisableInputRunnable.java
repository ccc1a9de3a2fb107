package com.bravilor.tttl;

/**
 * Tells the game that the loaded ad is used up once it opens.
 */
class DisableInputRunnable implements Runnable {
    final RewardedAdManager screen;

    DisableInputRunnable(RewardedAdManager manager) {
        this.screen = manager;
    }

    @Override
    public void run() {
        this.screen.activity.getGame().setLoaded(false);
    }
}
