/*
 * Runs on a background thread that BillingManager starts. It asks the wallet service for the
 * details of every product in PuzzleUtils.productList, in batches of 20 ids, and posts the
 * collected list to the game's thread through ShowProductsRunnable. Any non-zero response code or
 * exception ends the task with nothing posted, so the purchase screen gets either the full list or
 * nothing.
 */
package com.bravilor.tttl;

import android.os.Bundle;
import android.util.Log;

import com.appcoins.billing.AppcoinsBilling;
import com.badlogic.gdx.Gdx;
import com.bravilor.tttl.progress.BuyableProduct;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the wallet for the game's products, 20 a query, and hands them to the purchase screen.
 */
class ProductQueryTask implements Runnable {
    final BillingManager owner;
    /**
     * This is the service snapshot taken in BillingManager.queryProducts; the task keeps using it
     * even if the manager's field is set to null meanwhile.
     */
    final AppcoinsBilling service;

    ProductQueryTask(BillingManager owner, AppcoinsBilling service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void run() {
        final List<BuyableProduct> products = new ArrayList<BuyableProduct>();
        try {
            // Each batch ends at Math.min(i + 20, size). With 45 products, the queries cover 0-19,
            // 20-39 and 40-44. An empty product list skips the loop and posts an empty result.
            for (int i = 0; i < PuzzleUtils.productList.size(); i += 20) {
                ArrayList<String> ids = new ArrayList<String>();
                for (BuyableProduct product : PuzzleUtils.productList.subList(i, Math.min(i + 20, PuzzleUtils.productList.size()))) {
                    ids.add(product.getId());
                }
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", ids);
                Bundle details = service.getSkuDetails(BillingManager.API_VERSION, owner.activity.getPackageName(), "inapp", query);
                if (details.getInt("RESPONSE_CODE") != 0) {
                    Log.w(BillingManager.TAG, "Product query answered " + details.getInt("RESPONSE_CODE"));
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
            Log.e(BillingManager.TAG, "Product query failed", e);
            return;
        }
        Gdx.app.postRunnable(new ShowProductsRunnable(owner, products));
    }
}
