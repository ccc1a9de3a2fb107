package com.bravilor.tttl;

/**
 * Ends the loading state and tells the game that a rewarded ad is loaded.
 */
class EnableInputRunnable implements Runnable {
    final RewardedAdManager manager;

    EnableInputRunnable(RewardedAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.loading = false;
        this.manager.activity.getGame().setLoaded(true);
    }
}
