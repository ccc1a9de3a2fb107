package com.bravilor.tttl;

/**
 * Turns the purchase screen's spinner off after a purchase that did not go through.
 */
class HideSpinnerRunnable implements Runnable {
    final BillingManager owner;

    HideSpinnerRunnable(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the game's thread, posted by BillingManager.
        owner.activity.getGame().setPurchaseSpinnerVisible(false);
    }
}
