/*
 * Stand-in for the platform store behind gdx-pay (not the real store): PurchaseSystem finds it by
 * this name on an Android host, as it finds Apple's store on iOS. It offers the configured
 * products and answers unpaid: a purchase is cancelled and nothing is restored, unless a test's own
 * call to pay() pays for the product, which the device then keeps.
 */
package com.badlogic.gdx.pay.android;

import android.app.AppGlobals;
import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class IAP implements PurchaseManager {
    private PurchaseObserver observer;
    private PurchaseManagerConfig config;

    /** Paid products, kept on the device. */
    private static SharedPreferences paid() {
        return AppGlobals.getInitialApplication().getSharedPreferences("gdx_pay_store", Context.MODE_PRIVATE);
    }

    /** Called by PurchaseSystem when it looks for the store. */
    public static void setup() {
        PurchaseSystem.setManager(new IAP());
    }

    /** A test's own call: the player pays for the product. */
    public static void pay(String identifier) {
        paid().edit().putBoolean(identifier, true).commit();
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_IOS_APPLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        // No payment screen opens, unlike a real store. An unpaid product is always cancelled, and
        // a paid one is bought again under a new order id.
        if (config.getOffer(identifier) == null) {
            observer.handlePurchaseError(new GdxPayException("Unknown product " + identifier));
        } else if (paid().contains(identifier)) {
            observer.handlePurchase(transaction(identifier));
        } else {
            observer.handlePurchaseCanceled();
        }
    }

    @Override
    public void purchaseRestore() {
        List<Transaction> owned = new ArrayList<Transaction>();
        for (String identifier : paid().getAll().keySet()) {
            if (config.getOffer(identifier) != null) {
                owned.add(transaction(identifier));
            }
        }
        observer.handleRestore(owned.toArray(new Transaction[0]));
    }

    @Override
    public Information getInformation(String identifier) {
        if (config.getOffer(identifier) == null) {
            return Information.UNAVAILABLE;
        }
        return Information.newBuilder().localName(identifier).localDescription(identifier)
                .localPricing("0.99 €").priceInCents(99).priceCurrencyCode("EUR").build();
    }

    private Transaction transaction(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setOrderId(UUID.randomUUID().toString());
        transaction.setPurchaseTime(new Date());
        return transaction;
    }
}
