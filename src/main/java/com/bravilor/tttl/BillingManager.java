package com.bravilor.tttl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.appcoins.billing.AppcoinsBilling;
import com.badlogic.gdx.Gdx;
import com.bravilor.tttl.progress.BuyableProduct;
import com.bravilor.tttl.progress.GameProgress;
import com.bravilor.tttl.screens.AfterBuyScreen;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app purchases on Android through the AppCoins wallet's billing service: the product list of
 * the purchase screen, the purchase itself and the sync of owned products. Service calls run on a
 * background thread; their results reach the game on its own thread.
 */
class BillingManager {
    static final int REQUEST_PURCHASE = 10001;
    private static final String TAG = "BillingManager";
    private static final int API_VERSION = 3;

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
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    void destroy() {
        activity.unbindService(connection);
    }

    /**
     * Asks the wallet for every product of the game, at most 20 a query, and hands them to the
     * purchase screen.
     */
    void queryProducts() {
        final AppcoinsBilling service = billingService;
        if (service == null) {
            Log.w(TAG, "Billing service not connected");
            return;
        }
        new Thread(() -> {
            final List<BuyableProduct> products = new ArrayList<BuyableProduct>();
            try {
                for (int i = 0; i < PuzzleUtils.productList.size(); i += 20) {
                    ArrayList<String> ids = new ArrayList<String>();
                    for (BuyableProduct product : PuzzleUtils.productList.subList(i, Math.min(i + 20, PuzzleUtils.productList.size()))) {
                        ids.add(product.getId());
                    }
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", ids);
                    Bundle details = service.getSkuDetails(API_VERSION, activity.getPackageName(), "inapp", query);
                    if (details.getInt("RESPONSE_CODE") != 0) {
                        Log.w(TAG, "Product query answered " + details.getInt("RESPONSE_CODE"));
                        return;
                    }
                    for (String json : details.getStringArrayList("DETAILS_LIST")) {
                        JSONObject product = new JSONObject(json);
                        products.add(new BuyableProduct(product.getString("productId"), product.getString("title"),
                                product.getString("description"), product.getString("price_amount_micros"),
                                product.getString("price_currency_code")));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Product query failed", e);
                return;
            }
            Gdx.app.postRunnable(() -> activity.getGame().showLevels(products));
        }).start();
    }

    /**
     * Opens the wallet's payment screen for the product; its answer comes to onPurchaseResult.
     */
    void purchase(String productId) {
        try {
            Bundle buy = billingService.getBuyIntent(API_VERSION, activity.getPackageName(), productId, "inapp", "");
            if (buy.getInt("RESPONSE_CODE") == 0) {
                PendingIntent payment = buy.getParcelable("BUY_INTENT");
                activity.startIntentSenderForResult(payment.getIntentSender(), REQUEST_PURCHASE, new Intent(), 0, 0, 0);
                return;
            }
            Log.w(TAG, "Purchase of " + productId + " answered " + buy.getInt("RESPONSE_CODE"));
        } catch (Exception e) {
            Log.e(TAG, "Purchase of " + productId + " failed", e);
        }
        Gdx.app.postRunnable(() -> activity.getGame().setOnResultScreen(false));
    }

    void onPurchaseResult(int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK && data.getIntExtra("RESPONSE_CODE", 0) == 0) {
                JSONObject purchase = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
                final String productId = purchase.getString("productId");
                final String token = purchase.getString("purchaseToken");
                Gdx.app.postRunnable(() -> activity.getGame().switchScreen(new AfterBuyScreen(productId, token)));
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "Unreadable purchase", e);
        }
        Gdx.app.postRunnable(() -> activity.getGame().setOnResultScreen(false));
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
        new Thread(() -> {
            final Map<String, String> owned = new HashMap<String, String>();
            try {
                Bundle purchases = service.getPurchases(API_VERSION, activity.getPackageName(), "inapp", null);
                if (purchases.getInt("RESPONSE_CODE") != 0) {
                    return;
                }
                for (String json : purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                    JSONObject purchase = new JSONObject(json);
                    owned.put(purchase.getString("productId"), purchase.getString("purchaseToken"));
                }
            } catch (Exception e) {
                Log.e(TAG, "Purchase sync failed", e);
                return;
            }
            Gdx.app.postRunnable(() -> {
                for (BuyableProduct product : PuzzleUtils.productList) {
                    if (owned.containsKey(product.getId())) {
                        GameProgress.setPurchaseToken(product.getId(), owned.get(product.getId()));
                    } else if (GameProgress.getPurchaseToken(product.getId()) != null) {
                        activity.getGame().deleteSaveFiles(product.getId());
                    }
                }
            });
        }).start();
    }
}
