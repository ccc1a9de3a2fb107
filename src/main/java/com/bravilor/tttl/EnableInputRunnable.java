package com.bravilor.tttl;

/**
 * Ends the loading state and tells the game that a rewarded ad is loaded.
 */
class EnableInputRunnable implements Runnable {
    final RewardedAdManager screen;

    EnableInputRunnable(RewardedAdManager manager) {
        this.screen = manager;
    }

    @Override
    public void run() {
        this.screen.loading = false;
        this.screen.activity.getGame().setLoaded(true);
    }
}
