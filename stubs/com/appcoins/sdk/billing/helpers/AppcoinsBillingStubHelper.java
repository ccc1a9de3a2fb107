/*
 * Stand-in for the AppCoins wallet (not the real SDK or wallet): whatever binder the service
 * connection hands over, asInterface returns this in-process wallet, which keeps its purchases on
 * the device. It lists the app's products as the store would, in EUR, and answers unpaid: a
 * purchase gets a payment intent that nothing answers, so nothing is owned, unless a test's own
 * call to pay() pays for a product and hands back the payment screen's result.
 */
package com.appcoins.sdk.billing.helpers;

import android.app.AppGlobals;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.appcoins.billing.AppcoinsBilling;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public final class AppcoinsBillingStubHelper implements AppcoinsBilling {
    private static final AppcoinsBillingStubHelper WALLET = new AppcoinsBillingStubHelper();
    private static final int OK = 0, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5, ALREADY_OWNED = 7;

    /** The store's product list: id, title, price in millionths of a euro. */
    private static final String[] CATALOGUE = {
            "iap_all_packs|All packs|26000000", "iap_t|Traditional Bundle|13500000",
            "iap_e|Experimental Bundle|13500000", "iap_t_easy|Traditional Easy Bundle|6500000",
            "iap_t_hard|Traditional Hard Bundle|6500000", "iap_e_w|Wrapping Bundle|6500000",
            "iap_e_d|Diagonals Bundle|6500000", "iap_e_wd|Wrapping Diag. Bundle|6500000",
            "iap_t_easy_6|Easy Pack 6x6|3500000", "iap_t_easy_8|Easy Pack 8x8|3500000",
            "iap_t_easy_10|Easy Pack 10x10|3500000", "iap_t_easy_12|Easy Pack 12x12|3500000",
            "iap_t_easy_14|Easy Pack 14x14|3500000", "iap_t_easy_16|Easy Pack 16x16|3500000",
            "iap_t_hard_6|Hard Pack 6x6|3500000", "iap_t_hard_8|Hard Pack 8x8|3500000",
            "iap_t_hard_10|Hard Pack 10x10|3500000", "iap_t_hard_12|Hard Pack 12x12|3500000",
            "iap_t_hard_14|Hard Pack 14x14|3500000", "iap_t_hard_16|Hard Pack 16x16|3500000",
            "iap_e_w_6|Wrapping Pack 6x6|3500000", "iap_e_w_8|Wrapping Pack 8x8|3500000",
            "iap_e_w_10|Wrapping Pack 10x10|3500000", "iap_e_w_12|Wrapping Pack 12x12|3500000",
            "iap_e_w_14|Wrapping Pack 14x14|3500000", "iap_e_w_16|Wrapping Pack 16x16|3500000",
            "iap_e_d_6|Diagonals Pack 6x6|3500000", "iap_e_d_8|Diagonals Pack 8x8|3500000",
            "iap_e_d_10|Diagonals Pack 10x10|3500000", "iap_e_d_12|Diagonals Pack 12x12|3500000",
            "iap_e_d_14|Diagonals Pack 14x14|3500000", "iap_e_d_16|Diagonals Pack 16x16|3500000",
            "iap_e_wd_8|Wrapping Diag. 8x8|3500000", "iap_e_wd_10|Wrapping Diag. 10x10|3500000",
            "iap_e_wd_12|Wrapping Diag. 12x12|3500000", "iap_e_wd_14|Wrapping Diag. 14x14|3500000",
            "iap_e_wd_16|Wrapping Diag. 16x16|3500000"};

    /** Owned products, kept on the device: product id to the purchase data the wallet returned. */
    private static SharedPreferences purchases() {
        return AppGlobals.getInitialApplication().getSharedPreferences("appcoins_wallet", Context.MODE_PRIVATE);
    }

    public static final class Stub {
        public static AppcoinsBilling asInterface(IBinder service) {
            return WALLET;
        }
    }

    /**
     * A test's own call: the player pays for the product on the wallet's payment screen. Returns
     * the result data that the payment screen hands back to the app.
     */
    public static Intent pay(String sku) {
        String data;
        try {
            data = new JSONObject().put("orderId", UUID.randomUUID().toString()).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        purchases().edit().putString(sku, data).commit();
        return new Intent().putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", data);
    }

    /** Returns the product's id, title and price, or null when the store does not sell it. */
    private static String[] find(String sku) {
        for (String line : CATALOGUE) {
            if (line.startsWith(sku + "|")) {
                return line.split("\\|");
            }
        }
        return null;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null || skus.size() > 20) {
            result.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
            return result;
        }
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skus) {
            String[] product = find(sku);
            if (product == null) {
                continue;
            }
            try {
                details.add(new JSONObject().put("productId", sku).put("type", "inapp")
                        .put("title", product[1]).put("description", product[1])
                        .put("price_amount_micros", product[2]).put("price_currency_code", "EUR").toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        result.putInt("RESPONSE_CODE", OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        int code = find(sku) == null ? ITEM_UNAVAILABLE : purchases().contains(sku) ? ALREADY_OWNED : OK;
        result.putInt("RESPONSE_CODE", code);
        if (code == OK) {
            // The wallet's payment screen for this product.
            Intent payment = new Intent("com.appcoins.wallet.PAY").putExtra("productId", sku);
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(
                    AppGlobals.getInitialApplication(), 0, payment, PendingIntent.FLAG_IMMUTABLE));
        }
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", OK);
        Map<String, ?> owned = purchases().getAll();
        ArrayList<String> data = new ArrayList<String>();
        for (Object purchase : owned.values()) {
            data.add((String) purchase);
        }
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return result;
    }

    @Override
    public IBinder asBinder() {
        // Returns null in this stub; an interface obtained from a real binder returns that binder
        // here.
        return null;
    }
}
