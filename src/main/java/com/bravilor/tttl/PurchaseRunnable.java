package com.bravilor.tttl;

/**
 * Starts the wallet's purchase of the product that the player tapped.
 */
class PurchaseRunnable implements Runnable {
    final AndroidLauncher activity;
    final String productId;

    PurchaseRunnable(AndroidLauncher activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void run() {
        // Runs on the UI thread, because purchase starts the wallet's activity.
        activity.billingManager.purchase(productId);
    }
}
