package com.bravilor.tttl;

/**
 * Tells the game that the loaded ad is used up once it opens.
 */
class DisableInputRunnable implements Runnable {
    final RewardedAdManager manager;

    DisableInputRunnable(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.activity.getGame().setLoaded(false);
    }
}
