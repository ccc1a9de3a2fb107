package com.bravilor.tttl;

/**
 * Runs when the menu shows: syncs the owned products and, when signed in, loads the cloud save.
 */
class MenuShownRunnable implements Runnable {
    final AndroidLauncher activity;

    MenuShownRunnable(AndroidLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The sync needs no sign-in; the cloud load is skipped while Play Games is not connected.
        activity.billingManager.syncPurchases();
        if (activity.apiClient.isConnected()) {
            activity.savedGamesManager.loadSavedGame();
        }
    }
}
