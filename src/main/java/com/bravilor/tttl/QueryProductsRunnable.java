package com.bravilor.tttl;

/**
 * Asks the wallet for the products that the purchase screen lists.
 */
class QueryProductsRunnable implements Runnable {
    final AndroidLauncher activity;

    QueryProductsRunnable(AndroidLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the UI thread; the query itself then moves to a background thread.
        activity.billingManager.queryProducts();
    }
}
