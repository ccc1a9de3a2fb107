/*
 * Receives gdx-pay store callbacks and applies them to StoreSetup's state and to the UI.
 * handleInstall rebuilds owner.entitlements from the configured offers the store could describe.
 * handlePurchase passes the product id to a PurchaseTokenTask posted to the render thread, and
 * that task opens the after-purchase screen. handleRestore writes a purchase-token preference for
 * each restored product. The cancel and error callbacks log and then hide the purchase spinner or
 * the menu loading indicator.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.bravilor.tttl.progress.BuyableProduct;

import java.util.ArrayList;

class PurchaseObserverImpl implements PurchaseObserver {

    final StoreSetup owner;
    final PurchaseManagerConfig config;

    PurchaseObserverImpl(StoreSetup store, PurchaseManagerConfig config) {
        this.owner = store;
        this.config = config;
    }

    @Override
    public void handleInstall() {
        // Replaces the list rather than appending to it, so a repeated install does not duplicate
        // entries.
        owner.entitlements = new ArrayList<BuyableProduct>();
        for (int i = 0; i < config.getOfferCount(); i++) {
            Information information =
                    PurchaseSystem.getManager().getInformation(config.getOffer(i).getIdentifier());
            // An offer is kept only if the store returned information with name, description and
            // price all present; any other offer is left out of entitlements.
            if (information != Information.UNAVAILABLE && information.getLocalName() != null &&
                    information.getLocalDescription() != null && information.getLocalPricing() != null) {
                owner.entitlements.add(new BuyableProduct(config.getOffer(i).getIdentifier(), information.getLocalName(), information.getLocalDescription(), information.getLocalPricing()));
            }
        }

    }

    @Override
    public void handleInstallError(Throwable e) {
        MainGame.logToConsole("PurchaseSystem", "Install error");
        e.printStackTrace();
    }

    @Override
    public void handlePurchase(Transaction transaction) {
        MainGame.logToConsole("Purchase", transaction.getIdentifier() + " was purchased");
        String transactionIdentifier = transaction.getIdentifier();

        // The screen change is posted with postRunnable so it runs on the render thread rather
        // than inside the store callback.
        Gdx.app.postRunnable(new PurchaseTokenTask(this, transactionIdentifier));
    }

    @Override
    public void handlePurchaseCanceled() {
        MainGame.logToConsole("Purchase", "Canceled");
        MainGame.getInstance().setPurchaseSpinnerVisible(false);
    }

    @Override
    public void handlePurchaseError(Throwable e) {
        MainGame.logToConsole("Purchase", "Error");
        e.printStackTrace();
        MainGame.getInstance().setPurchaseSpinnerVisible(false);
    }

    @Override
    public void handleRestore(Transaction[] transactions) {
        MainGame.getInstance().setMenuLoadingVisible(false);

        MainGame.logToConsole("Restore", "Success");
        for (Transaction transaction : transactions) {
            // Each restored product gets the key "<id>_purchaseToken" holding the literal "token",
            // the same value PurchaseTokenTask passes for new purchases. The flush after the loop
            // writes all the keys at once.
            owner.preferences.putString(transaction.getIdentifier() + "_purchaseToken", "token");
        }

        owner.preferences.flush();
    }

    @Override
    public void handleRestoreError(Throwable e) {
        MainGame.getInstance().setMenuLoadingVisible(false);
        MainGame.logToConsole("Restore", "Error");
        e.printStackTrace();
    }
}
