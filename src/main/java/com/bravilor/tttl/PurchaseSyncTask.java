/*
 * Runs on a background thread and reads the wallet's owned in-app purchases with one getPurchases
 * call. It posts a map of product id to purchase token to StoreTokensRunnable on the game's
 * thread. A non-zero response or any failure returns without posting, so the stored tokens and
 * packs stay as they were.
 */
package com.bravilor.tttl;

import android.os.Bundle;
import android.util.Log;

import com.appcoins.billing.AppcoinsBilling;
import com.badlogic.gdx.Gdx;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the wallet's owned products and hands them to the game's thread to be stored.
 */
class PurchaseSyncTask implements Runnable {
    final BillingManager owner;
    final AppcoinsBilling service;

    PurchaseSyncTask(BillingManager owner, AppcoinsBilling service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void run() {
        final Map<String, String> owned = new HashMap<String, String>();
        try {
            Bundle purchases = service.getPurchases(BillingManager.API_VERSION, owner.activity.getPackageName(), "inapp", null);
            if (purchases.getInt("RESPONSE_CODE") != 0) {
                return;
            }
            for (String json : purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                JSONObject purchase = new JSONObject(json);
                // If a product id appears twice, the map keeps the token of the last entry read.
                owned.put(purchase.getString("productId"), purchase.getString("purchaseToken"));
            }
        } catch (Exception e) {
            Log.e(BillingManager.TAG, "Purchase sync failed", e);
            return;
        }
        Gdx.app.postRunnable(new StoreTokensRunnable(owner, owned));
    }
}
