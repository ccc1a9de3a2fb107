package com.bravilor.tttl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.appcoins.billing.AppcoinsBilling;
import com.badlogic.gdx.Gdx;

import org.json.JSONObject;

/**
 * In-app purchases on Android through the AppCoins wallet's billing service: the product list of
 * the purchase screen, the purchase itself and the sync of owned products. Service calls run on a
 * background thread; their results reach the game on its own thread.
 */
class BillingManager {
    /**
     * onActivityResult routes this code to onPurchaseResult, so it must differ from
     * AndroidLauncher's request codes.
     */
    static final int REQUEST_PURCHASE = 10001;
    static final String TAG = "BillingManager";
    /**
     * The billing API version passed to every wallet call.
     */
    static final int API_VERSION = 3;

    final AndroidLauncher activity;
    /**
     * Set by BillingConnection while the wallet's service is bound; null otherwise.
     */
    AppcoinsBilling billingService;
    private final BillingConnection connection = new BillingConnection(this);

    BillingManager(AndroidLauncher activity) {
        this.activity = activity;
        Intent intent = new Intent("com.appcoins.wallet.iab.action.BIND");
        intent.setPackage("com.appcoins.wallet");
        // Binding is asynchronous: billingService stays null until BillingConnection receives the
        // service, so early calls find it null.
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    void destroy() {
        // Unbinds the same connection that the constructor bound.
        activity.unbindService(connection);
    }

    /**
     * Asks the wallet for every product of the game, at most 20 a query, and hands them to the
     * purchase screen.
     */
    void queryProducts() {
        // Read once, so the thread keeps one service even if the field is cleared meanwhile.
        final AppcoinsBilling service = billingService;
        if (service == null) {
            Log.w(TAG, "Billing service not connected");
            return;
        }
        new Thread(new ProductQueryTask(this, service)).start();
    }

    /**
     * Opens the wallet's payment screen for the product; its answer comes to onPurchaseResult.
     */
    void purchase(String productId) {
        try {
            // Uses the "inapp" product type with an empty developer payload. A null service throws
            // here and ends with the spinner hidden.
            Bundle buy = billingService.getBuyIntent(API_VERSION, activity.getPackageName(), productId, "inapp", "");
            // Only response code 0 opens the payment screen.
            if (buy.getInt("RESPONSE_CODE") == 0) {
                PendingIntent payment = buy.getParcelable("BUY_INTENT");
                activity.startIntentSenderForResult(payment.getIntentSender(), REQUEST_PURCHASE, new Intent(), 0, 0, 0);
                return;
            }
            Log.w(TAG, "Purchase of " + productId + " answered " + buy.getInt("RESPONSE_CODE"));
        } catch (Exception e) {
            Log.e(TAG, "Purchase of " + productId + " failed", e);
        }
        // Every path that does not open the payment screen turns the spinner off.
        Gdx.app.postRunnable(new HideSpinnerRunnable(this));
    }

    void onPurchaseResult(int resultCode, Intent data) {
        try {
            // A missing RESPONSE_CODE extra counts as 0. A null intent or unreadable purchase data
            // throws into the catch.
            if (resultCode == Activity.RESULT_OK && data.getIntExtra("RESPONSE_CODE", 0) == 0) {
                JSONObject purchase = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
                final String productId = purchase.getString("productId");
                final String token = purchase.getString("purchaseToken");
                // Handed to the game's thread, where screens are switched.
                Gdx.app.postRunnable(new PurchaseDoneRunnable(this, productId, token));
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "Unreadable purchase", e);
        }
        Gdx.app.postRunnable(new HideSpinnerRunnable(this));
    }

    /**
     * Stores the tokens of the owned products and removes the packs of products that are no
     * longer owned.
     */
    void syncPurchases() {
        final AppcoinsBilling service = billingService;
        if (service == null) {
            return;
        }
        new Thread(new PurchaseSyncTask(this, service)).start();
    }
}
