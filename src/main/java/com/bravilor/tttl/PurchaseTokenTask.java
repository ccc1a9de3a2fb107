/*
 * Runnable posted by PurchaseObserverImpl.handlePurchase that, on the render thread, switches to
 * an AfterBuyScreen for the bought product id with the literal "token".
 */
package com.bravilor.tttl;

import com.bravilor.tttl.screens.AfterBuyScreen;

class PurchaseTokenTask implements Runnable {
    final PurchaseObserverImpl owner;

    final String transactionIdentifier;

    PurchaseTokenTask(PurchaseObserverImpl purchaseObserver, String transactionId) {
        owner = purchaseObserver;
        transactionIdentifier = transactionId;
    }

    @Override
    public void run() {
        MainGame.getInstance().switchScreen(new AfterBuyScreen(transactionIdentifier, "token"));
    }


}
