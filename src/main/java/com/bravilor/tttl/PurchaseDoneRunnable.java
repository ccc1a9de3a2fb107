package com.bravilor.tttl;

import com.bravilor.tttl.screens.AfterBuyScreen;

/**
 * Opens the after-buy screen, which stores the token and downloads the bought packs.
 */
class PurchaseDoneRunnable implements Runnable {
    final BillingManager owner;
    final String productId;
    final String token;

    PurchaseDoneRunnable(BillingManager owner, String productId, String token) {
        this.owner = owner;
        this.productId = productId;
        this.token = token;
    }

    @Override
    public void run() {
        // Runs on the game's thread; the product id and token come from the wallet's purchase
        // data.
        owner.activity.getGame().switchScreen(new AfterBuyScreen(productId, token));
    }
}
